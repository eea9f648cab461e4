package us.zoom.video_sdk;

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
    public static int remapErrorCode(int errorCode) {
        // Below O the values come back unchanged, because TYPE_APPLICATION_OVERLAY was added in O.
        return (DeviceInfo.isAtLeastO()
                && (errorCode == 2002
                        || errorCode == 2007
                        || errorCode == 2003
                        || errorCode == 2006
                        || errorCode == 2010
                        || errorCode == 2005)) ? 2038 : errorCode;
    }
}
