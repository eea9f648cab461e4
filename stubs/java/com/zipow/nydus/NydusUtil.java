package com.zipow.nydus;

import us.zoom.internal.IZoomVideoSDK;
import us.zoom.internal.IZoomVideoSDKVideoHelper;

/** Stand-in for the SDK's camera utilities: a camera's image is mirrored when it is the selected one and mirroring is on. */
public class NydusUtil {
    public static boolean isCameraMirror(int cameraId) {
        return IZoomVideoSDKVideoHelper.isCameraMirror(IZoomVideoSDK.getVideoHelper(), String.valueOf(cameraId));
    }
}
