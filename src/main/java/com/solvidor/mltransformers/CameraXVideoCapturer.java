/*
 * Turns a camera preview into video frames for the VideoCapturer listener. The constructor creates
 * a SurfaceTextureHelper on the shared EGL context. startCamera points the CameraXPreviewHelper at
 * that helper's SurfaceTexture and registers this object as both frame sink and preview listener,
 * so each rendered frame reaches onFrame and is forwarded to onFrameCaptured. The State field
 * orders calls: start only from CREATED or STOPPED, stop only from STARTED, and dispose once,
 * stopping first if needed.
 */
package com.solvidor.mltransformers;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;

import com.solvidor.webrtc.EglBase;
import com.solvidor.webrtc.SurfaceTextureHelper;
import com.solvidor.webrtc.VideoFrame;
import com.solvidor.webrtc.VideoSink;

import components.CameraXController;
import components.CameraXPreviewHelper;

public class CameraXVideoCapturer extends VideoCapturer implements CameraXController.Listener, VideoSink {
    private static final String LOGTAG = CameraXVideoCapturer.class.getName();
    private EglBase.Context sharedContext;
    private SurfaceTextureHelper surfaceTextureHelper;
    private CameraXPreviewHelper cameraXPreviewHelper;
    private SurfaceTexture surfaceTexture;
    /**
     * Lifecycle runs CREATED to STARTED, STARTED and STOPPED alternate, and DISPOSED can follow
     * any earlier state and is final.
     */
    private enum State {
        CREATED,
        STARTED,
        STOPPED,
        DISPOSED
    }
    private State state;

    public CameraXVideoCapturer(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
        cameraXPreviewHelper = new CameraXPreviewHelper();
        surfaceTextureHelper = SurfaceTextureHelper.create(LOGTAG, this.sharedContext);
        surfaceTexture = surfaceTextureHelper.getSurfaceTexture();
        state = State.CREATED;
    }

    @Override
    public void startCamera(Activity context,
                            VideoCapturer.CameraFacing cameraFacing,
                            int size,
                            int frameRate,
                            int rotation) {

        if (state == State.STARTED || state == State.DISPOSED) {
            Log.e(LOGTAG, "Wrong current state (either started or disposed");
            return;
        }

        // The texture is square: a size of 720 gives a 720x720 texture, matching the Size passed
        // to startPreview below.
        surfaceTextureHelper.setTextureSize(size, size);
        surfaceTextureHelper.startListening(this);
        // Any facing other than FRONT maps to the back lens.
        CameraXController.LensFacing lensFacing = cameraFacing ==
                VideoCapturer.CameraFacing.FRONT
                ? CameraXController.LensFacing.FRONT
                : CameraXController.LensFacing.BACK;
        cameraXPreviewHelper.addListener(this);
        cameraXPreviewHelper.startPreview(context,
                lensFacing,
                surfaceTexture,
                new Size(size, size),
                rotation);
        state = State.STARTED;
    }

    @Override
    public void stopCamera() {
        if (state == State.CREATED || state == State.STOPPED || state == State.DISPOSED) {
            Log.e(LOGTAG, "Wrong current state (either created or stopped or disposed");
            return;
        }
        // Frames stop reaching onFrame before listeners hear onCameraStopped and before the
        // preview stops.
        surfaceTextureHelper.stopListening();

        if (videoCapturerListener != null) {
            videoCapturerListener.onCameraStopped();
        }
        cameraXPreviewHelper.stopPreview();

        state = State.STOPPED;
    }

    public void dispose() {
        // A started camera is stopped first, so dispose from STARTED passes through STOPPED on its
        // way to DISPOSED.
        if (state == State.STARTED) {
            stopCamera();
        }
        if (state == State.DISPOSED) {
            Log.e(LOGTAG, "Wrong current state (disposed");
            return;
        }
        // Releases whichever SurfaceTexture is current, which may be the one handed back through
        // onCameraStarted rather than the helper's own.
        surfaceTexture.release();
        surfaceTextureHelper.dispose();

        surfaceTexture = null;
        surfaceTextureHelper = null;
        cameraXPreviewHelper = null;
        state = State.DISPOSED;
    }

    @Override
    public void onCameraStarted(SurfaceTexture surfaceTexture) {
        // Replacing the stored texture means dispose later releases this one.
        this.surfaceTexture = surfaceTexture;

        if (videoCapturerListener == null) {
            return;
        }
        videoCapturerListener.onCameraStarted();
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Frames that arrive while no listener is set are dropped.
        if (videoCapturerListener == null) {
            return;
        }
        videoCapturerListener.onFrameCaptured(videoFrame);
    }
}
