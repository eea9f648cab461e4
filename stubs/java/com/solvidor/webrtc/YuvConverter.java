package com.solvidor.webrtc;

/**
 * Stand-in for WebRTC's YuvConverter: turns a texture buffer into an I420 buffer of its size. The
 * texture's pixels can only be read with GL, which this host lacks, so the picture is black
 * (Y 16, U and V 128).
 */
public class YuvConverter {
    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
        JavaI420Buffer i420 = JavaI420Buffer.allocate(textureBuffer.getWidth(), textureBuffer.getHeight());
        fill(i420.getDataY(), (byte) 16);
        fill(i420.getDataU(), (byte) 128);
        fill(i420.getDataV(), (byte) 128);
        return i420;
    }

    private static void fill(java.nio.ByteBuffer plane, byte value) {
        while (plane.hasRemaining()) {
            plane.put(value);
        }
    }
}
