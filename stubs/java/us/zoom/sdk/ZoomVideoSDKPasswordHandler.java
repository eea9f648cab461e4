package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKPasswordHandler (callers only pass it on). */
public interface ZoomVideoSDKPasswordHandler {}
