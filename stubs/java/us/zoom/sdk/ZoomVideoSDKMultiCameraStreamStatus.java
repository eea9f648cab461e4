package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKMultiCameraStreamStatus (callers only pass it on). */
public enum ZoomVideoSDKMultiCameraStreamStatus {}
