package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/** Stand-in for the SDK's RTCConfVBHelper: makes the Java annotation helper for a view and engine helper. */
public class RTCConfVBHelper {
    public static ZoomVideoSDKAnnotationHelper createAnnotationHelperImpl(ZoomVideoSDKVideoView view, long nativeHandle) {
        ZoomVideoSDKAnnotationHelper helper = new ZoomVideoSDKAnnotationHelper() {
        };
        JNIMappingHelper.addAnnotationHelper(nativeHandle, helper, view);
        return helper;
    }
}
