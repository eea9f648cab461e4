package com.iterable.iterableapi;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Iterable SDK: keeps the signed-in user (by email) with an auth token of their
 * own, the user fields and events it is given, and whether push is registered. Every call is logged and kept in calls; nothing leaves the device.
 */
public final class IterableApi {
    private static final IterableApi instance = new IterableApi();

    public final List<String> calls = new CopyOnWriteArrayList<>();
    private String email;
    private String authToken;
    private boolean pushRegistered;

    private IterableApi() {}

    public static IterableApi getInstance() {
        return instance;
    }

    /** Signs in the user of the calls that follow; another user gets a new auth token. */
    public synchronized void setEmail(String email) {
        record("setEmail " + email);
        if (email == null || !email.equals(this.email)) {
            // A random token is made for each new user; the Iterable SDK asks the app's auth
            // handler for it.
            authToken = email == null ? null : UUID.randomUUID().toString();
        }
        this.email = email;
    }

    public synchronized String getEmail() {
        return email;
    }

    /** The signed-in user's auth token; null while no user is set. */
    public synchronized String getAuthToken() {
        record("getAuthToken");
        return authToken;
    }

    public void updateUser(JSONObject dataFields) {
        // This call is kept even with no user set; the Iterable SDK drops such calls then.
        record("updateUser " + dataFields);
    }

    public void track(String eventName, JSONObject dataFields) {
        record("track " + eventName + " " + dataFields);
    }

    /** Registers this device for push. */
    public synchronized void registerForPush() {
        record("registerForPush");
        pushRegistered = true;
    }

    /** Disables push for this device. */
    public synchronized void disablePush() {
        record("disablePush");
        pushRegistered = false;
    }

    public synchronized boolean isPushRegistered() {
        return pushRegistered;
    }

    private void record(String call) {
        Log.i("IterableApi", call);
        calls.add(call);
    }
}
