package us.zoom.video_sdk;

import android.util.Log;

/** Stand-in for the Zoom Video SDK's logger: writes to the Android log, formatting when arguments are given. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }
}
