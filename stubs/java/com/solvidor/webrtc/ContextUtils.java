package com.solvidor.webrtc;

import android.content.Context;

/** Stand-in for WebRTC's ContextUtils: keeps the application context that the host hands it. */
public final class ContextUtils {
    private static Context applicationContext;

    private ContextUtils() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
