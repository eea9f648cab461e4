package us.zoom.sdk;

import java.util.List;

/** Stand-in for the Zoom Video SDK's video helper (the SDK's ZoomVideoSDKVideoHelperImpl implements it). */
public interface ZoomVideoSDKVideoHelper {
    boolean enableOriginalAspectRatio(boolean bEnable);

    List<ZoomVideoSDKCameraDevice> getCameraList();

    int getNumberOfCameras();

    boolean isMyVideoMirrored();

    boolean isOriginalAspectRatioEnabled();

    int mirrorMyVideo(boolean bMirror);

    boolean rotateMyVideo(int rotation);

    int setVideoQualityPreference(ZoomVideoSDKVideoPreferenceSetting videoPreference);

    int startVideo();

    int startVideoCanvasPreview(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect videoAspect);

    int startVideoPreview(ZoomVideoSDKRawDataPipeDelegate rawDataPipe);

    int stopVideo();

    int stopVideoCanvasPreview(ZoomVideoSDKVideoView videoView);

    int stopVideoPreview(ZoomVideoSDKRawDataPipeDelegate rawDataPipe);

    boolean switchCamera();

    boolean switchCamera(ZoomVideoSDKCameraDevice device);
}
