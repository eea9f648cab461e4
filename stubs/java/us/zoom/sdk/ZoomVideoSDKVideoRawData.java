package us.zoom.sdk;

import java.nio.ByteBuffer;

/** Stand-in for the Zoom Video SDK's raw video frame (I420). */
public interface ZoomVideoSDKVideoRawData {
    boolean canAddRef();

    void addRef();

    void releaseRef();

    ByteBuffer getyBuffer();

    ByteBuffer getuBuffer();

    ByteBuffer getvBuffer();

    boolean isLimited();

    int getStreamWidth();

    int getStreamHeight();

    int getRotation();

    int getFormat();
}
