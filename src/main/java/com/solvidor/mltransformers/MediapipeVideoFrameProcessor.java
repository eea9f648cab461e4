/*
 * Runs raw frames through a MediaPipe graph and hands the results back to native code as
 * VideoFrames. init builds one EGL14 context, wraps it for a FrameProcessor running the named
 * graph, connects a FrameConverter to it, and creates input and output SurfaceTextureHelpers with
 * a Surface over each. processFrameBuffer draws each ARGB frame onto the input Surface, whose
 * texture the converter is configured with and connected to the graph. The graph renders onto the
 * output Surface, and that helper's listener converts each frame to I420 and passes it to the
 * Callback. width, height and rotation cache the last frame's setup; close releases everything and
 * resets that cache.
 */
package com.solvidor.mltransformers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.google.mediapipe.framework.AndroidAssetUtil;
import com.solvidor.webrtc.CalledByNative;
import com.solvidor.webrtc.ContextUtils;
import com.solvidor.webrtc.EglBase;
import com.solvidor.webrtc.EglBase14;
import com.solvidor.webrtc.SurfaceTextureHelper;
import com.solvidor.webrtc.VideoFrame;
import com.solvidor.webrtc.YuvConverter;

import components.FrameConverter;
import components.FrameProcessor;

import gl.GlContextWrapper;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MediapipeVideoFrameProcessor {
    private static final String LOGTAG =
            MediapipeVideoFrameProcessor.class.getName();

    /**
     * Receives each transformed frame; its buffer is released as soon as this call returns.
     */
    public interface Callback {
        void onVideoFrameTransformed(VideoFrame frame);
    }

    // Number of buffers to allocate when sending frames to MediaPipe.
    private static final int NUM_BUFFERS = 2;
    // Whether the processed output frames are flipped vertically.
    private static final boolean FLIP_FRAMES_VERTICALLY = false;
    /**
     * Passed to FrameProcessor as the graph's input and output stream names.
     */
    private static final String INPUT_STREAM = "input_video";
    private static final String OUTPUT_STREAM = "output_video";
    /**
     * Maps a rotation in degrees to a quarter-turn index for the converter: 90 becomes 1 and 270
     * becomes 3. Other angles have no entry.
     */
    private static final Map<Integer, Integer> WEBRTC_MEDIAPIPE_ROTATION_MAP;
    static {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 0);
        map.put(90, 1);
        map.put(180, 2);
        map.put(270, 3);
        WEBRTC_MEDIAPIPE_ROTATION_MAP = Collections.unmodifiableMap(map);
    }

    private EglBase14 eglBase;
    private FrameProcessor frameProcessor;
    private Callback callback;
    private SurfaceTextureHelper videoSurfaceInputSurfaceTextureHelper;
    private FrameConverter converter;
    private SurfaceTextureHelper videoSurfaceOutputSurfaceTextureHelper;

    private Surface inputSurface;
    private Surface outputSurface;
    private boolean initialized = false;
    private int width = 0;
    private int height = 0;
    /**
     * -1 differs from every key in the rotation map, so the first frame with a mapped rotation
     * always applies it.
     */
    private int rotation = -1;

    /**
     * Builds a Callback bound to a native handle, so each transformed frame goes to
     * nativeOnVideoFrameTransformed together with that handle.
     */
    @CalledByNative
    public static Callback createMediapipeVideoFrameProcessorCallback(long handle) {
        return (frameOut) -> {
            nativeOnVideoFrameTransformed(handle, frameOut);
        };
    }

    // Detects known emulator builds.
    private static boolean isEmulator() {
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String fingerPrint = Build.FINGERPRINT;
        String hardware = Build.HARDWARE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        // Returns true as soon as any one check matches; for example, a hardware value of "ranchu"
        // is enough whatever the other properties are.
        return (manufacturer.equals("Google") && brand.equals("google") &&
            (
                (
                    fingerPrint.startsWith("google/sdk_gphone_") &&
                    fingerPrint.endsWith(":user/release-keys") &&
                    product.startsWith("sdk_gphone_") &&
                    model.startsWith("sdk_gphone_")
                )
                ||
                (
                    fingerPrint.startsWith("google/sdk_gphone64_") &&
                    (
                        fingerPrint.endsWith(":user/release-keys") ||
                        fingerPrint.endsWith(":userdebug/dev-keys")
                    ) &&
                    product.startsWith("sdk_gphone64_") &&
                    model.startsWith("sdk_gphone64_")
                )
            )
        )
        || hardware.equals("goldfish")
        || hardware.equals("vbox86")
        || hardware.equals("ranchu")
        || fingerPrint.startsWith("generic")
        || fingerPrint.startsWith("unknown")
        || model.contains("google_sdk")
        || model.contains("Emulator")
        || model.contains("Android SDK built for x86")
        || manufacturer.contains("Genymotion") ||
            Build.HOST.startsWith("Build")
            || (brand.startsWith("generic") &&
                device.startsWith("generic"))
            || "google_sdk".equals(product);
    }

    @CalledByNative
    public void close() {
        // Calling this on an instance that never finished init, or is closed, does nothing.
        if (!initialized) {
            Log.w(LOGTAG, "close(): Not initialized");
            return;
        }

        if (videoSurfaceOutputSurfaceTextureHelper != null) {
            videoSurfaceOutputSurfaceTextureHelper.stopListening();
            videoSurfaceOutputSurfaceTextureHelper.dispose();
            videoSurfaceOutputSurfaceTextureHelper = null;
        }

        if (videoSurfaceInputSurfaceTextureHelper != null) {
            videoSurfaceInputSurfaceTextureHelper.stopListening();
            videoSurfaceInputSurfaceTextureHelper.dispose();
            videoSurfaceInputSurfaceTextureHelper = null;
        }

        converter.close();
        frameProcessor.close();

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        // Closed: a later init starts over, and its first frame configures size and rotation.
        initialized = false;
        width = 0;
        height = 0;
        rotation = -1;
    }

    @CalledByNative
    public boolean init(Callback callback,
                        String graphName) {
        // On an emulator, init reports failure and allocates nothing, so a later close does
        // nothing.
        if (isEmulator()) {
            Log.w(LOGTAG, "init(): Running on emulator");
            return false;
        }

        // A second init keeps the first callback and graph; the new arguments are ignored.
        if (initialized) {
            Log.w(LOGTAG, "init(): Already initialized");
            return true;
        }

        this.callback = callback;

        Context applicationContext = ContextUtils.getApplicationContext();

        // Initialize asset manager so that MediaPipe native libraries can access the app assets, e.g.,
        // binary graphs.
        AndroidAssetUtil.initializeNativeAssetManager(applicationContext);

        // One EGL14 context serves everything: its raw handle is wrapped for MediaPipe, and its
        // base context is passed to both SurfaceTextureHelpers below.
        EglBase base = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
        eglBase = (EglBase14) base;
        EGLContext eglContext = ((EglBase14.Context) base.getEglBaseContext()).getRawContext();
        GlContextWrapper glContext = new GlContextWrapper(eglContext);

        frameProcessor =
            new FrameProcessor(
                graphName,
                applicationContext,
                glContext.getNativeContext(),
                INPUT_STREAM,
                OUTPUT_STREAM
            );
        // Errors the graph reports asynchronously are only logged, and init still returns true.
        frameProcessor.setAsynchronousErrorListener(
            e -> Log.e(LOGTAG, "FrameProcessor.AsynchronousErrorListener.onError(): " + e.toString())
        );

        converter = new FrameConverter(glContext.getContext(), NUM_BUFFERS);
        // Connecting sends the converter's frames to frameProcessor.
        converter.connectTo(frameProcessor);

        // Input helper: processFrameBuffer draws into its SurfaceTexture, and the converter is
        // configured with that same texture. Of the monitor's hooks, only buffer destruction does
        // anything, requesting a garbage collection.
        videoSurfaceInputSurfaceTextureHelper = SurfaceTextureHelper.create(
            "inputSurfaceTextureHelper",
            base.getEglBaseContext(),
            false,
            new YuvConverter (),
            new SurfaceTextureHelper.FrameRefMonitor () {

                @Override
                public void onNewBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onRetainBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onReleaseBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onDestroyBuffer(VideoFrame.TextureBuffer buffer) {
                    System.gc();
                }
            }
        );

        // This Surface gives processFrameBuffer a Canvas over the input texture.
        inputSurface = new Surface(
            videoSurfaceInputSurfaceTextureHelper.getSurfaceTexture()
        );

        // Output helper, built the same way; MediaPipe renders onto a Surface over its texture.
        videoSurfaceOutputSurfaceTextureHelper = SurfaceTextureHelper.create(
            "outputSurfaceTextureHelper",
            base.getEglBaseContext(),
            false,
            new YuvConverter (),
            new SurfaceTextureHelper.FrameRefMonitor () {

                @Override
                public void onNewBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onRetainBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onReleaseBuffer(VideoFrame.TextureBuffer buffer) {
                }

                @Override
                public void onDestroyBuffer(VideoFrame.TextureBuffer buffer) {
                    System.gc();
                }
            }
        );

        outputSurface = new Surface(
            videoSurfaceOutputSurfaceTextureHelper.getSurfaceTexture()
        );
        // Runs for each frame MediaPipe renders onto outputSurface.
        videoSurfaceOutputSurfaceTextureHelper.startListening((VideoFrame frame) -> {
            if (this.callback == null) {
                return;
            }
            // The texture frame is converted to I420 before leaving, and a null result drops the
            // frame. The new frame takes its rotation from the last input frame and its timestamp
            // from the output frame.
            VideoFrame.Buffer converterFrameBuffer = frame.getBuffer().toI420();
            if (converterFrameBuffer != null) {
                // toI420 hands over one reference; it is released once the callback has run.
                this.callback.onVideoFrameTransformed(
                    new VideoFrame(converterFrameBuffer, this.rotation, frame.getTimestampNs())
                );
                converterFrameBuffer.release();
            }
            System.gc();
        });

        // outputSurface becomes the graph's render target only after the listener above is
        // running, so no output frame arrives without a handler.
        frameProcessor.getVideoSurfaceOutput().setFlipY(FLIP_FRAMES_VERTICALLY);
        frameProcessor.getVideoSurfaceOutput().setSurface(outputSurface);

        // close releases resources only once this flag is true.
        initialized = true;
        return true;
    }

    @CalledByNative
    void processFrameBuffer(byte[] frameBytes,
                            int stride,
                            int width,
                            int height,
                            int rotation) {
        // Frames before init or after close are dropped.
        if (!initialized) {
            Log.w(LOGTAG, "processFrameBuffer(): Not initialized");
            return;
        }

        if (frameBytes == null) {
            Log.w(LOGTAG, "processFrameBuffer(): videoFrame is null");
            return;
        }

        // A size change resizes both textures and reconfigures the converter. Going from 640x480
        // to 1280x720 triggers this once; later frames of the same size skip it.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            if (this.videoSurfaceOutputSurfaceTextureHelper != null) {
                this.videoSurfaceOutputSurfaceTextureHelper.setTextureSize(this.width, this.height);
            }
            if (this.videoSurfaceInputSurfaceTextureHelper != null) {
                this.videoSurfaceInputSurfaceTextureHelper.setTextureSize(this.width, this.height);
            }
            // The converter learns the input texture and its new size before any pixels of that
            // size are drawn below.
            converter.configure(videoSurfaceInputSurfaceTextureHelper.getSurfaceTexture(),
                this.width, this.height);
        }

        // A new rotation goes to both helpers and, if mapped, to the converter; the output
        // listener also tags frames with this.rotation.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            if (this.videoSurfaceOutputSurfaceTextureHelper != null) {
                this.videoSurfaceOutputSurfaceTextureHelper.setFrameRotation(rotation);
            }
            if (this.videoSurfaceInputSurfaceTextureHelper != null) {
                this.videoSurfaceInputSurfaceTextureHelper.setFrameRotation(this.rotation);
            }
            Integer mappedRotation = WEBRTC_MEDIAPIPE_ROTATION_MAP.get(
                this.rotation
            );
            // An unmapped angle such as 45 leaves the converter's previous rotation in place,
            // while both helpers still receive 45.
            if (mappedRotation != null) {
                converter.setRotation(mappedRotation.intValue());
            }
        }

        if (inputSurface != null) {

            // ARGB_8888 uses 4 bytes per pixel, so frameBytes must hold at least width*height*4
            // bytes, packed row after row: 640x480 needs 1,228,800. copyPixelsFromBuffer throws if
            // the buffer is smaller.
            Bitmap inputBitmap = Bitmap.createBitmap(
                this.width,
                this.height,
                Bitmap.Config.ARGB_8888
            );

            // wrap shares the array without copying, starting at position 0, so the copy reads
            // from the first byte.
            ByteBuffer frameDirectBytes = ByteBuffer.wrap(frameBytes);

            inputBitmap.copyPixelsFromBuffer(frameDirectBytes);
            // Locking the whole canvas, drawing at the origin and posting queues the frame onto
            // the input texture.
            Canvas inputCanvas = inputSurface.lockCanvas(null);
            inputCanvas.drawBitmap(inputBitmap, 0, 0, null);
            inputSurface.unlockCanvasAndPost(inputCanvas);
        }
    }

    /**
     * Implemented in native code; receives the handle given to
     * createMediapipeVideoFrameProcessorCallback and the transformed frame.
     */
    private static native void nativeOnVideoFrameTransformed(long handle, VideoFrame videoFrame);
}
