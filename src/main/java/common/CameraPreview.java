/*
 * Failures to attach or start the preview are logged, not thrown, so the view stays on screen with
 * no picture. The view registers itself as its own holder callback in the constructor, so it needs
 * no outside wiring.
 */
package common;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows an opened camera's preview. The preview starts when the surface exists and restarts when
 * it changes size; the owner of the camera stops and releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to draw on, so the preview is left as it is.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before it is pointed at the changed surface.
            camera.stopPreview();
        } catch (RuntimeException e) {
            // The preview was not running yet.
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Camera preview failed: " + e.getMessage());
        }
    }
}
