package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's video canvas (the SDK's VideoCanvasProxy implements it). */
public interface ZoomVideoSDKVideoCanvas {
    ZoomVideoSDKCanvasType getCanvasType();

    ZoomVideoSDKShareStatus getShareStatus();

    ZoomVideoSDKVideoStatus getVideoStatus();

    int setAspectMode(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode);

    int setResolution(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoResolution videoResolution);

    int subscribe(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode);

    int unSubscribe(ZoomVideoSDKVideoView videoView);

    int subscribe(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode, ZoomVideoSDKVideoResolution videoResolution);
}
