package components;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for MediaPipe's external texture converter: on its own thread it takes each frame that
 * reaches the configured SurfaceTexture into the next of its textures, turned by the set quarter
 * turns (a quarter or three-quarter turn swaps width and height), and hands it to the connected
 * FrameProcessor.
 */
public class FrameConverter {
    private final HandlerThread thread = new HandlerThread("FrameConverter");
    private final Handler handler;
    private final int[] textures;
    private int nextTexture;
    private FrameProcessor consumer;
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    private int rotation;

    public FrameConverter(EGLContext parentContext, int numBuffers) {
        thread.start();
        handler = new Handler(thread.getLooper());
        textures = new int[numBuffers];
        // parentContext is ignored; MediaPipe's converter renders on its own GL thread with a
        // context shared with it.
        GLES20.glGenTextures(numBuffers, textures, 0);
    }

    public synchronized void connectTo(FrameProcessor processor) {
        consumer = processor;
    }

    public synchronized void configure(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture != null && surfaceTexture != texture) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
        surfaceTexture = texture;
        this.width = width;
        this.height = height;
        texture.setOnFrameAvailableListener(this::onFrameAvailable, handler);
    }

    public synchronized void setRotation(int quarterTurns) {
        rotation = quarterTurns;
    }

    public synchronized void close() {
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
        }
        consumer = null;
        GLES20.glDeleteTextures(textures.length, textures, 0);
        thread.quitSafely();
    }

    private synchronized void onFrameAvailable(SurfaceTexture texture) {
        if (texture != surfaceTexture || consumer == null) {
            return;
        }
        texture.updateTexImage();
        int textureName = textures[nextTexture];
        nextTexture = (nextTexture + 1) % textures.length;
        boolean turned = rotation % 2 == 1;
        // Nothing is drawn into this texture, where MediaPipe's converter renders each frame into
        // it.
        consumer.onNewFrame(textureName, turned ? height : width, turned ? width : height);
    }
}
