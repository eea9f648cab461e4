package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's share status; the engine reports it by ordinal. */
public enum ZoomVideoSDKShareStatus {
    ZoomVideoSDKShareStatus_None,
    ZoomVideoSDKShareStatus_Start,
    ZoomVideoSDKShareStatus_Stop
}
