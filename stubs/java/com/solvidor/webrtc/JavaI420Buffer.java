package com.solvidor.webrtc;

import java.nio.ByteBuffer;

/** Stand-in for WebRTC's JavaI420Buffer: an I420 picture in direct byte buffers. */
public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;

    private JavaI420Buffer(int width, int height) {
        this.width = width;
        this.height = height;
        int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
        dataY = ByteBuffer.allocateDirect(width * height);
        dataU = ByteBuffer.allocateDirect(chromaSize);
        dataV = ByteBuffer.allocateDirect(chromaSize);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        return new JavaI420Buffer(width, height);
    }

    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public ByteBuffer getDataY() { return dataY.duplicate(); }
    @Override public ByteBuffer getDataU() { return dataU.duplicate(); }
    @Override public ByteBuffer getDataV() { return dataV.duplicate(); }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    // The planes are Java heap memory that the collector frees, so there is nothing to count.
    @Override
    public void retain() {
    }

    @Override
    public void release() {
    }
}
