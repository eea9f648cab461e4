package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKPhoneStatus (callers only pass it on). */
public enum ZoomVideoSDKPhoneStatus {}
