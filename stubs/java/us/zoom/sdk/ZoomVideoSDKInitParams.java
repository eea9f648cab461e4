package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's init parameters; the stand-in keeps them as given. */
public class ZoomVideoSDKInitParams {
    public String domain;
    public boolean enableLog;
    public String logFilePrefix;
}
