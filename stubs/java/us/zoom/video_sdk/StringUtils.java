package us.zoom.video_sdk;

/** Stand-in for the Zoom Video SDK's string helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    /** The string itself, or "" for null. */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
