package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's video aspect; a render keeps its ordinal. */
public enum ZoomVideoSDKVideoAspect {
    /**
     * The only value here, so its ordinal is 0, unlike the SDK's enum, which lists other aspects
     * before it.
     */
    ZoomVideoSDKVideoAspect_PanAndScan
}
