package graphics.texture;

import com.google.mediapipe.framework.TextureReleaseCallback;

/**
 * A texture frame with a timestamp, rotation and size that is released after use.
 */
public interface TextureFrame extends TextureReleaseCallback {
    /**
     * Frames carry their rotation, size and timestamp, and are released once consumed.
     */
    public long getTimestamp();

    public int getRotation();

    public int getWidth();

    public int getHeight();

    public void release();
}
