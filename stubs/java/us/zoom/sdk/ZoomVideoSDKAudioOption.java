package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's audio option of a join. */
public class ZoomVideoSDKAudioOption {
    public boolean connect;
}
