package com.solvidor.webrtc;

/**
 * Stand-in for WebRTC's VideoFrame: a reference-counted picture buffer with the rotation (degrees)
 * it is to be shown at and its timestamp.
 */
public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void retain();

        void release();
    }

    /** A picture held in a GL texture. */
    public interface TextureBuffer extends Buffer {
    }

    /** A picture in three planes: Y at full size, U and V at half width and height. */
    public interface I420Buffer extends Buffer {
        java.nio.ByteBuffer getDataY();

        java.nio.ByteBuffer getDataU();

        java.nio.ByteBuffer getDataV();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    /**
     * Unlike WebRTC's VideoFrame, nothing here rejects a null buffer or a rotation that is not a
     * multiple of 90.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
