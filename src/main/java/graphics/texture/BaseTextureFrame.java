package graphics.texture;

/**
 * Base class for a TextureFrame that holds its rotation, size and timestamp.
 */
public abstract class BaseTextureFrame implements TextureFrame {
    /**
     * Stays Long.MIN_VALUE until setTimestamp is called.
     */
    private long timestamp = Long.MIN_VALUE;
    private int angle;
    private int width;
    private int height;
    private boolean acquired = false;
    private boolean busy = false;

    public BaseTextureFrame(int angle, int width, int height) {
        this.angle = angle;
        this.width = width;
        this.height = height;
    }

    // Blocks until the frame has been released.
    public void awaitRelease() throws InterruptedException {
        synchronized (this) {
            // Waits in a loop so that a spurious or unrelated wakeup checks busy again. Returns at
            // once if the frame is not acquired.
            while (busy) {
                wait();
            }
        }
    }

    @Override
    public void finalize() { }

    // Marks the frame as in use until release() is called.
    public void acquire() {
        synchronized (this) {
            acquired = true;
            busy = true;
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            acquired = false;
            busy = false;
            // notifyAll wakes every thread blocked in awaitRelease, not just one. Calling release
            // without acquire does no harm.
            notifyAll();
        }
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getRotation() {
        return angle;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
