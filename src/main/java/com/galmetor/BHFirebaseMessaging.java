/*
 * Wraps FirebaseMessaging for one Context and returns its messaging token on request; the context
 * is used only to reach that instance.
 */
package com.galmetor;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * This install's push token, which the portal's PIN page registers for the user.
 */
public class BHFirebaseMessaging {
    private final Context context;

    public BHFirebaseMessaging(Context context) {
        this.context = context;
    }

    public String getToken() {
        return FirebaseMessaging.getInstance(context).getToken();
    }
}
