package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's user: a participant of a session in this process. */
public interface ZoomVideoSDKUser {
    String getUserName();

    String getUserID();

    ZoomVideoSDKVideoCanvas getVideoCanvas();

    ZoomVideoSDKAudioStatus getAudioStatus();

    ZoomVideoSDKVideoStatus getVideoStatus();

    ZoomVideoSDKShareStatus getShareStatus();
}
