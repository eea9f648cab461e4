package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKNetworkStatus (callers only pass it on). */
public enum ZoomVideoSDKNetworkStatus {}
