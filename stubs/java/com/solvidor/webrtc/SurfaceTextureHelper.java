package com.solvidor.webrtc;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for WebRTC's SurfaceTextureHelper: owns a SurfaceTexture and, on its own thread, hands
 * each frame that reaches it to the listening sink as a texture frame of the set size and
 * rotation.
 */
public class SurfaceTextureHelper {
    private static final String TAG = "SurfaceTextureHelper";

    public interface FrameRefMonitor {
        void onNewBuffer(VideoFrame.TextureBuffer buffer);

        void onRetainBuffer(VideoFrame.TextureBuffer buffer);

        void onReleaseBuffer(VideoFrame.TextureBuffer buffer);

        void onDestroyBuffer(VideoFrame.TextureBuffer buffer);
    }

    private final HandlerThread thread;
    private final YuvConverter yuvConverter;
    private final FrameRefMonitor frameRefMonitor;
    private final int[] oesTexture = new int[1];
    private final SurfaceTexture surfaceTexture;
    private VideoSink listener;
    private int width;
    private int height;
    private int rotation;
    private boolean disposed;

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return create(threadName, sharedContext, false, new YuvConverter(), null);
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext,
            boolean alignTimestamps, YuvConverter yuvConverter, FrameRefMonitor frameRefMonitor) {
        // sharedContext and alignTimestamps are ignored, so frames carry the raw SurfaceTexture
        // timestamp; WebRTC's helper builds its EGL context shared with sharedContext and, with
        // alignTimestamps, aligns timestamps to its own clock.
        return new SurfaceTextureHelper(threadName, yuvConverter, frameRefMonitor);
    }

    private SurfaceTextureHelper(String threadName, YuvConverter yuvConverter,
            FrameRefMonitor frameRefMonitor) {
        this.yuvConverter = yuvConverter;
        this.frameRefMonitor = frameRefMonitor;
        thread = new HandlerThread(threadName);
        thread.start();
        GLES20.glGenTextures(1, oesTexture, 0);
        surfaceTexture = new SurfaceTexture(oesTexture[0]);
        surfaceTexture.setOnFrameAvailableListener(this::onFrameAvailable, new Handler(thread.getLooper()));
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Nothing checks the size here; WebRTC's helper throws IllegalArgumentException for a width or
     * height that is not positive.
     */
    public synchronized void setTextureSize(int width, int height) {
        this.width = width;
        this.height = height;
        surfaceTexture.setDefaultBufferSize(width, height);
    }

    public synchronized void setFrameRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * A second listener silently replaces the first here; WebRTC's helper throws
     * IllegalStateException when a listener is already set.
     */
    public synchronized void startListening(VideoSink listener) {
        this.listener = listener;
    }

    /** Once this returns, the sink gets no more frames. */
    public synchronized void stopListening() {
        listener = null;
    }

    public synchronized void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        listener = null;
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, oesTexture, 0);
        thread.quitSafely();
    }

    private synchronized void onFrameAvailable(SurfaceTexture texture) {
        if (disposed) {
            return;
        }
        texture.updateTexImage();
        if (listener == null) {
            return;
        }
        if (width == 0 || height == 0) {
            Log.w(TAG, "Frame dropped: texture size not set");
            return;
        }
        VideoFrame frame = new VideoFrame(new TextureBufferImpl(width, height), rotation,
                texture.getTimestamp());
        listener.onFrame(frame);
        frame.release();
    }

    private class TextureBufferImpl implements VideoFrame.TextureBuffer {
        private final int bufferWidth;
        private final int bufferHeight;
        private final AtomicInteger refCount = new AtomicInteger(1);

        TextureBufferImpl(int width, int height) {
            bufferWidth = width;
            bufferHeight = height;
            if (frameRefMonitor != null) {
                frameRefMonitor.onNewBuffer(this);
            }
        }

        @Override public int getWidth() { return bufferWidth; }
        @Override public int getHeight() { return bufferHeight; }

        @Override
        public VideoFrame.I420Buffer toI420() {
            return yuvConverter.convert(this);
        }

        @Override
        public void retain() {
            refCount.incrementAndGet();
            if (frameRefMonitor != null) {
                frameRefMonitor.onRetainBuffer(this);
            }
        }

        @Override
        public void release() {
            if (frameRefMonitor != null) {
                frameRefMonitor.onReleaseBuffer(this);
            }
            if (refCount.decrementAndGet() == 0 && frameRefMonitor != null) {
                frameRefMonitor.onDestroyBuffer(this);
            }
        }
    }
}
