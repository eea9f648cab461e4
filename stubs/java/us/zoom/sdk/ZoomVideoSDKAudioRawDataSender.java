package us.zoom.sdk;

import java.nio.ByteBuffer;

/** Stand-in for the Zoom Video SDK's raw audio sender. */
public interface ZoomVideoSDKAudioRawDataSender {
    int send(ByteBuffer buffer, int bufferLen, int sampleRate);
}
