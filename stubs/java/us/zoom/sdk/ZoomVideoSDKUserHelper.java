package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKUserHelper (callers only pass it on). */
public interface ZoomVideoSDKUserHelper {}
