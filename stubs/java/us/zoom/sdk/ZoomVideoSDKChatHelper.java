package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKChatHelper (callers only pass it on). */
public interface ZoomVideoSDKChatHelper {}
