package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKCameraDevice;

/** Stand-in for the SDK's camera device: one camera of the list, as the video helper saw it. */
public class ZoomVideoSDKCameraDeviceImpl implements ZoomVideoSDKCameraDevice {
    private final String deviceId;
    private final String deviceName;
    private final boolean selected;

    public ZoomVideoSDKCameraDeviceImpl(String deviceId, String deviceName, boolean selected) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.selected = selected;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean isSelectedDevice() {
        return selected;
    }
}
