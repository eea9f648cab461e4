package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKAnnotationHelper (callers only pass it on). */
public interface ZoomVideoSDKAnnotationHelper {}
