package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKLiveStreamStatus (callers only pass it on). */
public enum ZoomVideoSDKLiveStreamStatus {}
