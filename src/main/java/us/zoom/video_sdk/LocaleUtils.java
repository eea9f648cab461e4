package us.zoom.video_sdk;

import android.view.WindowManager;

import java.util.Locale;

/**
 * File Name: LocaleUtils.java
 *
 * Locale and window-type helpers used by the SDK to adapt runtime behavior across
 * Android API levels.
 */
public class LocaleUtils {
    /**
     * Returns the best available locale for display based on API level.
     */
    public static Locale getDisplayLocale() {
        // Locale.Category exists only from API 24, hence the fallback to the plain default locale.
        if (DeviceInfo.isAtLeastN()) {
            return Locale.getDefault(Locale.Category.DISPLAY);
        }
        return Locale.getDefault();
    }

    /**
     * On Android O and later, maps the deprecated system window types (2002, 2003, 2005,
     * 2006, 2007, 2010) to TYPE_APPLICATION_OVERLAY (2038); other values pass through.
     */
    public static int remapWindowType(int windowType) {
        // Below O the values come back unchanged, because TYPE_APPLICATION_OVERLAY was added in O.
        return (DeviceInfo.isAtLeastO()
                && (windowType == WindowManager.LayoutParams.TYPE_PHONE
                        || windowType == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                        || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                        || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                        || windowType == WindowManager.LayoutParams.TYPE_TOAST)) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : windowType;
    }
}
