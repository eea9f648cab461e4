package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's video option of a join: localVideoOn starts the local video. */
public class ZoomVideoSDKVideoOption {
    public boolean localVideoOn;
}
