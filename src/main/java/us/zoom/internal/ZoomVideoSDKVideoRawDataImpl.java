/*
 * Holds one video frame's Y, U and V plane buffers with its size, rotation, format and range flag,
 * plus a native handle used for reference counting through YUVRawDataI420. The getters return the
 * stored values as given to the constructor; only the reference methods reach native code.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKVideoRawData;

public class ZoomVideoSDKVideoRawDataImpl implements ZoomVideoSDKVideoRawData {
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private boolean isLimited;
    private int streamWidth;
    private int streamHeight;
    private int rotation;
    private int format;
    private long nativeHandle;
    public ZoomVideoSDKVideoRawDataImpl(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, boolean limited, int width, int height, int rotation, int format, long nativeHandle) {
        this.yBuffer = yBuffer;
        this.uBuffer = uBuffer;
        this.vBuffer = vBuffer;
        this.isLimited = limited;
        this.streamWidth = width;
        this.streamHeight = height;
        this.rotation = rotation;
        this.format = format;
        this.nativeHandle = nativeHandle;
    }

    @Override
    public boolean canAddRef() {
        // A handle of 0 means the frame is released, so all three reference methods do nothing or
        // return false.
        if (nativeHandle == 0) {
            return false;
        }
        return YUVRawDataI420.canAddRef(nativeHandle);
    }

    @Override
    public void addRef() {
        if (nativeHandle == 0) {
            return;
        }
        YUVRawDataI420.addRef(nativeHandle);
    }

    @Override
    public void releaseRef() {
        if (nativeHandle == 0) {
            return;
        }
        // Once the native count falls to 0 or below, the handle is cleared, and later reference
        // calls on this object become no-ops.
        int ref = YUVRawDataI420.release(nativeHandle);
        if (ref <= 0) {
            nativeHandle = 0;
        }
    }

    @Override
    public ByteBuffer getyBuffer() {
        return yBuffer;
    }

    @Override
    public ByteBuffer getuBuffer() {
        return uBuffer;
    }

    @Override
    public ByteBuffer getvBuffer() {
        return vBuffer;
    }

    @Override
    public boolean isLimited() {
        return isLimited;
    }

    @Override
    public int getStreamWidth() {
        return streamWidth;
    }

    @Override
    public int getStreamHeight() {
        return streamHeight;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public int getFormat() {
        return format;
    }
}
