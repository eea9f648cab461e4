package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's camera device. */
public interface ZoomVideoSDKCameraDevice {
    /**
     * The SDK's camera device also gives getDeviceName, which is absent here.
     */
    String getDeviceId();

    boolean isSelectedDevice();
}
