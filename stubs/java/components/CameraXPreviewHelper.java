package components;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for MediaPipe's CameraXPreviewHelper, in place of the device camera: a started preview
 * draws a blank (black) frame of the asked size on the given SurfaceTexture about 30 times a
 * second until it is stopped.
 */
public class CameraXPreviewHelper implements CameraXController {
    private static final String TAG = "CameraXPreviewHelper";
    private static final long FRAME_INTERVAL_MS = 33;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private Thread previewThread;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void startPreview(Activity context, LensFacing lensFacing, SurfaceTexture surfaceTexture,
            Size targetSize, int rotation) {
        stopPreview();
        // lensFacing and rotation only reach the log, and every preview draws the same black
        // frame, where MediaPipe's helper opens the camera facing that way.
        Log.i(TAG, "Preview " + lensFacing + " " + targetSize + ", rotation " + rotation);
        surfaceTexture.setDefaultBufferSize(targetSize.getWidth(), targetSize.getHeight());
        for (Listener listener : listeners) {
            listener.onCameraStarted(surfaceTexture);
        }
        Surface surface = new Surface(surfaceTexture);
        previewThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Canvas canvas = surface.lockCanvas(null);
                    canvas.drawColor(Color.BLACK);
                    surface.unlockCanvasAndPost(canvas);
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
            } catch (InterruptedException e) {
                // stopPreview
            } finally {
                surface.release();
            }
        }, "CameraXPreview");
        previewThread.start();
    }

    public void stopPreview() {
        if (previewThread == null) {
            return;
        }
        previewThread.interrupt();
        try {
            previewThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        previewThread = null;
    }
}
