package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's audio setting helper. */
public interface ZoomVideoSDKAudioSettingHelper {
    int enableMicOriginalInput(boolean enable);

    boolean isMicOriginalInputEnable();
}
