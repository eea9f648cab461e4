package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKChatPrivilegeType (callers only pass it on). */
public enum ZoomVideoSDKChatPrivilegeType {}
