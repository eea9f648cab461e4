package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for androidx.core's NotificationManagerCompat: asks the system NotificationManager. */
public class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Whether the user lets this app post notifications. */
    public boolean areNotificationsEnabled() {
        // The platform method exists only from API 24 on, while androidx.core's class also answers
        // on older versions.
        return manager.areNotificationsEnabled();
    }
}
