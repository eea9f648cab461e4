package us.zoom.video_sdk;

import android.os.Build;

/** Stand-in for the Zoom Video SDK's device checks, answered from the running system's Build values. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Screen capture (MediaProjection) came with Lollipop. */
    public static boolean isScreenShareSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Head-worn hardware that is not a phone or tablet: the RealWear headset DeviceQuirks knows. */
    public static boolean isSpecialHardware() {
        return DeviceQuirks.isRealWearDevice();
    }
}
