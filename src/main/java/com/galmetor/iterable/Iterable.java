/*
 * Wraps the IterableApi singleton, fetched again on every call. updateUser switches the signed-in
 * email and raises the shared retryPending flag. setAppForeground records the page's push state
 * and queues it as a message. trackStoredMessages sends the queue as appForeground events only
 * while an email is set, then empties it. hasPendingChanges compares the recorded push state with
 * the device's registration.
 */
package com.galmetor.iterable;

import com.iterable.iterableapi.IterableApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Iterable client: signs the portal's user in, keeps the push state the page reports and
 * tells when the device's push registration has to be brought in line with it.
 */
public class Iterable {
    /** On until the first bridge call has fetched the auth token. */
    public static boolean inAppEnabled = true;
    /** Set when another user signs in, until push is registered or disabled for them. */
    public static boolean retryPending = false;

    private boolean pushEnabled;
    private final List<JSONObject> storedMessages = new ArrayList<>();

    private IterableApi api() {
        return IterableApi.getInstance();
    }

    /** Fetches the signed-in user's auth token. */
    public String getAuthToken() {
        return api().getAuthToken();
    }

    /** Signs in the user with this email; another user than before needs push set up again. */
    public void updateUser(String email) {
        // A null email, or the email already set, does nothing, so repeated calls for one user
        // leave retryPending as it was.
        if (email != null && !email.equals(api().getEmail())) {
            api().setEmail(email);
            retryPending = true;
        }
    }

    /** Keeps the push state of the app coming to the foreground, as a message for the user. */
    public void setAppForeground(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        try {
            // Every call queues one message, so two foregrounds before sign-in are sent later as
            // two events.
            storedMessages.add(new JSONObject().put("pushEnabled", pushEnabled));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the stored messages once a user is signed in. */
    public void trackStoredMessages() {
        // Without an email the queue is kept untouched until a later call finds one.
        if (api().getEmail() == null) {
            return;
        }
        for (JSONObject message : storedMessages) {
            api().track("appForeground", message);
        }
        storedMessages.clear();
    }

    /** True while a change waits to be synced: a new user, or push registration unlike the page's state. */
    public boolean hasPendingChanges() {
        // Example: pushEnabled true on an unregistered device gives true even without a new user.
        // pushEnabled starts false, so before any setAppForeground a registered device also reads
        // as pending.
        return retryPending || pushEnabled != api().isPushRegistered();
    }
}
