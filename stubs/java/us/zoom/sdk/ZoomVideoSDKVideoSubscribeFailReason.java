package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's subscribe failure reason; the engine reports it by ordinal. */
public enum ZoomVideoSDKVideoSubscribeFailReason {
    ZoomVideoSDKVideoSubscribeFailReason_None,
    ZoomVideoSDKVideoSubscribeFailReason_Fail
}
