package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's video resolution. */
public enum ZoomVideoSDKVideoResolution {
    ZoomVideoSDKResolution_Auto,
    VideoResolution_360P
}
