package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKLiveStreamHelper (callers only pass it on). */
public interface ZoomVideoSDKLiveStreamHelper {}
