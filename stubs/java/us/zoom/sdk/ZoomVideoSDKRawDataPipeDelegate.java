package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKRawDataPipeDelegate (callers only pass it on). */
public interface ZoomVideoSDKRawDataPipeDelegate {}
