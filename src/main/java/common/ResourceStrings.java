package common;

import android.content.Context;

/**
 * The app's string helper: looks strings up in the application's resources, so code that has no
 * Context of its own (fragments, dialogs, web clients) can read them. The application calls
 * {@link #init(Context)} once at start.
 */
public final class ResourceStrings {

    /**
     * Set by init and shared by every caller. It holds the application context, not an activity,
     * so no screen is kept alive through it.
     */
    private static Context appContext;

    private ResourceStrings() {
    }

    /**
     * Keeps the application context; any context may be passed, only its application context is
     * held.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String get(int resId) {
        // Fails loudly instead of returning null when init has not run.
        if (appContext == null) {
            throw new IllegalStateException("ResourceStrings.init was not called");
        }
        return appContext.getString(resId);
    }

    /**
     * getString and resolve behave exactly like get, including the exception.
     */
    public static String getString(int resId) {
        return get(resId);
    }

    public static String resolve(int resId) {
        return get(resId);
    }
}
