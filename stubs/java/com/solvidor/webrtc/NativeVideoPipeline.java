package com.solvidor.webrtc;

/**
 * Stand-in for the Java side of the native video pipeline that drives com.solvidor.mltransformers:
 * loads its library (stubs/native/mltransformers.c). The host registers a sink and gets a handle;
 * each frame that MediapipeVideoFrameProcessor's callback passes back with that handle
 * (nativeOnVideoFrameTransformed) reaches the sink.
 */
public final class NativeVideoPipeline {
    static {
        System.loadLibrary("mltransformers");
    }

    private NativeVideoPipeline() {
    }

    public static native long createSink(VideoSink sink);

    public static native void releaseSink(long handle);
}
