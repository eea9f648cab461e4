package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKShareSource (callers only pass it on). */
public interface ZoomVideoSDKShareSource {}
