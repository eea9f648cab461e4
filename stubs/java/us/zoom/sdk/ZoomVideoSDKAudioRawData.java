package us.zoom.sdk;

import java.nio.ByteBuffer;

/** Stand-in for the Zoom Video SDK's raw audio frame. */
public interface ZoomVideoSDKAudioRawData {
    void addRef();

    boolean canAddRef();

    ByteBuffer getBuffer();

    int getBufferLen();

    int getChannelNum();

    int getSampleRate();

    void releaseRef();
}
