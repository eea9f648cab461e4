package us.zoom.internal;

import java.nio.ByteBuffer;

/** Stand-in for the SDK's native I420 video frames, reference counted (RawDataRefs). */
public class YUVRawDataI420 {
    private static final RawDataRefs frames = new RawDataRefs();

    /** Engine side: a blank I420 frame (full-range) as the SDK delivers it, holding one reference. */
    public static ZoomVideoSDKVideoRawDataImpl frame(int width, int height, int rotation) {
        int chroma = ((width + 1) / 2) * ((height + 1) / 2);
        return new ZoomVideoSDKVideoRawDataImpl(ByteBuffer.allocateDirect(width * height), ByteBuffer.allocateDirect(chroma),
                ByteBuffer.allocateDirect(chroma), false, width, height, rotation, 0, frames.create());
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
