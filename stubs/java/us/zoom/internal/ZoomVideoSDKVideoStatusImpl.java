package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKVideoStatus;

/** Stand-in for the SDK's video status: whether the user has a video device and its video is on. */
public class ZoomVideoSDKVideoStatusImpl implements ZoomVideoSDKVideoStatus {
    private final boolean hasVideoDevice;
    private final boolean on;

    public ZoomVideoSDKVideoStatusImpl(boolean hasVideoDevice, boolean on) {
        this.hasVideoDevice = hasVideoDevice;
        this.on = on;
    }

    public boolean isHasVideoDevice() {
        return hasVideoDevice;
    }

    @Override
    public boolean isOn() {
        return on;
    }
}
