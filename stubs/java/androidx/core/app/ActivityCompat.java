package androidx.core.app;

import android.app.Activity;

/** Stand-in for androidx.core's ActivityCompat: hands the permission calls to the activity. */
public class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Empty permission names are not checked here, while androidx.core's version throws
        // IllegalArgumentException.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
