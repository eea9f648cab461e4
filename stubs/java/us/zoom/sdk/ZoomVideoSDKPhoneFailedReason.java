package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKPhoneFailedReason (callers only pass it on). */
public enum ZoomVideoSDKPhoneFailedReason {}
