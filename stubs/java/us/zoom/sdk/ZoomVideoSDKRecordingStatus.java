package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKRecordingStatus (callers only pass it on). */
public enum ZoomVideoSDKRecordingStatus {}
