package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKChatMessage (callers only pass it on). */
public interface ZoomVideoSDKChatMessage {}
