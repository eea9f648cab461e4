package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's audio status: the user's mute state, read when asked. */
public interface ZoomVideoSDKAudioStatus {
    /**
     * The SDK's audio status also gives the audio type and whether the user is talking.
     */
    boolean isMuted();
}
