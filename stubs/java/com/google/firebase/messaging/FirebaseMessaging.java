package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's push token: each install gets one random token, kept in
 * the app's own preferences until its data is cleared. No messages arrive here.
 */
public final class FirebaseMessaging {
    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        prefs = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance(Context context) {
        return new FirebaseMessaging(context.getApplicationContext());
    }

    /**
     * Gives the token at once; Firebase's getToken returns a Task that completes with it later.
     */
    public String getToken() {
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).commit();
                Log.i("FirebaseMessaging", "new token " + token);
            }
            return token;
        }
    }
}
