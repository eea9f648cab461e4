package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKRawDataPipe (callers only pass it on). */
public interface ZoomVideoSDKRawDataPipe {}
