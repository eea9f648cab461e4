package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKChatMessageDeleteType (callers only pass it on). */
public enum ZoomVideoSDKChatMessageDeleteType {}
