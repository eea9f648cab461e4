package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKVideoPreferenceSetting (handed to the video helper as is). */
public class ZoomVideoSDKVideoPreferenceSetting {}
