package us.zoom.internal;

import java.nio.ByteBuffer;

/** Stand-in for the SDK's native audio frames, reference counted (RawDataRefs). */
public class AudioRawData {
    private static final RawDataRefs frames = new RawDataRefs();

    /** Engine side: a PCM frame as the SDK delivers it, holding one reference. */
    public static ZoomVideoSDKAudioRawDataImpl frame(ByteBuffer buffer, int sampleRate, int channelNum) {
        return new ZoomVideoSDKAudioRawDataImpl(buffer, buffer.remaining(), sampleRate, channelNum, frames.create());
    }

    public static void addRef(long handle) {
        frames.addRef(handle);
    }

    public static boolean canAddRef(long handle) {
        return frames.canAddRef(handle);
    }

    public static int release(long handle) {
        return frames.release(handle);
    }
}
