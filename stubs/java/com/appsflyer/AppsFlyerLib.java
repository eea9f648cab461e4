package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AppsFlyer attribution SDK: keeps and logs the customer user id and the in-app
 * events it is given; nothing is sent anywhere.
 */
public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public volatile String customerUserId;
    public final List<String> eventNames = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> eventValues = new CopyOnWriteArrayList<>();

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String id) {
        Log.i("AppsFlyerLib", "customer user id " + id);
        customerUserId = id;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyerLib", "event " + eventName + " " + values);
        eventNames.add(eventName);
        eventValues.add(values == null ? new HashMap<>() : new HashMap<>(values));
    }
}
