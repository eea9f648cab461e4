package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKProxySettingHandler (callers only pass it on). */
public interface ZoomVideoSDKProxySettingHandler {}
