package us.zoom.internal;

import com.zipow.nydus.camera.ZMCameraMgr;

/** Stand-in for the SDK's IZoomVideoSDKCameraDevice: calls on a camera's handle (IZoomVideoSDKVideoHelper.getCameraList). */
public class IZoomVideoSDKCameraDevice {
    private final IZoomVideoSDKVideoHelper helper;
    private final String id;

    IZoomVideoSDKCameraDevice(IZoomVideoSDKVideoHelper helper, String id) {
        this.helper = helper;
        this.id = id;
    }

    private static IZoomVideoSDKCameraDevice get(long handle) {
        return IZoomVideoSDK.lookup(handle, IZoomVideoSDKCameraDevice.class);
    }

    public static String getDeviceId(long handle) {
        IZoomVideoSDKCameraDevice device = get(handle);
        return device == null ? null : device.id;
    }

    /** "Front camera 1", "Back camera 0". */
    public static String getDeviceName(long handle) {
        IZoomVideoSDKCameraDevice device = get(handle);
        if (device == null) {
            return null;
        }
        return (ZMCameraMgr.isFrontCamera(device.id) ? "Front camera " : "Back camera ") + device.id;
    }

    public static boolean isSelectedDevice(long handle) {
        IZoomVideoSDKCameraDevice device = get(handle);
        return device != null && device.id.equals(device.helper.selectedCamera());
    }
}
