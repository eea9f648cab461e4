package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKRecordingConsentHandler (callers only pass it on). */
public interface ZoomVideoSDKRecordingConsentHandler {}
