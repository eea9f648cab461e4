package us.zoom.internal;

import android.content.Context;

/** Stand-in for the SDK's SDKApplication: the application context given to initialize. */
public class SDKApplication {
    private static Context instance;

    public static Context getInstance() {
        return instance;
    }

    public static void setInstance(Context context) {
        instance = context;
    }
}
