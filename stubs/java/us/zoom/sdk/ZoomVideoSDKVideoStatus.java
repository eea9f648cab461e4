package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's video status. */
public interface ZoomVideoSDKVideoStatus {
    boolean isOn();
}
