package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's audio helper: mute state lives on the user's audio status. */
public interface ZoomVideoSDKAudioHelper {
    /**
     * The SDK's audio helper has more calls, such as startAudio and stopAudio.
     */
    int muteAudio(ZoomVideoSDKUser user);

    int unMuteAudio(ZoomVideoSDKUser user);
}
