package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKCRCCallStatus (callers only pass it on). */
public enum ZoomVideoSDKCRCCallStatus {}
