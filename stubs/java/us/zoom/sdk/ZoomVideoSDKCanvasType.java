package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's canvas type. */
public enum ZoomVideoSDKCanvasType {
    ZoomVideoSDKCanvasType_VideoData,
    ZoomVideoSDKCanvasType_ShareData
}
