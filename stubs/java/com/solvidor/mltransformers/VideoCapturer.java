package com.solvidor.mltransformers;

import android.app.Activity;

import com.solvidor.webrtc.VideoFrame;

/** Stand-in for the SDK's VideoCapturer: a camera video source that reports to one listener. */
public abstract class VideoCapturer {
    public enum CameraFacing {
        FRONT,
        BACK
    }

    public interface VideoCapturerListener {
        void onCameraStarted();

        void onCameraStopped();

        void onFrameCaptured(VideoFrame frame);
    }

    protected volatile VideoCapturerListener videoCapturerListener;

    public void setVideoCapturerListener(VideoCapturerListener listener) {
        videoCapturerListener = listener;
    }

    public abstract void startCamera(Activity context, CameraFacing cameraFacing, int size,
            int frameRate, int rotation);

    public abstract void stopCamera();
}
