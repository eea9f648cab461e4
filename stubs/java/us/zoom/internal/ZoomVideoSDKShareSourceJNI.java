package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKShareSource;

/** Stand-in for the SDK's ZoomVideoSDKShareSourceJNI: a handle for an external share source (0 for none). */
public class ZoomVideoSDKShareSourceJNI {
    private final long nativeHandle;

    public ZoomVideoSDKShareSourceJNI(ZoomVideoSDKShareSource source) {
        nativeHandle = source == null ? 0 : IZoomVideoSDK.register(source);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
}
