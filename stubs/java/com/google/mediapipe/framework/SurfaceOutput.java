package com.google.mediapipe.framework;

import android.graphics.Canvas;
import android.view.Surface;

/**
 * Stand-in for MediaPipe's SurfaceOutput: the Surface a graph's output video is drawn on. Each
 * output frame is posted as one canvas; the frame's pixels sit in a GL texture, which this host
 * cannot draw, so the posted canvas carries no picture.
 */
public class SurfaceOutput {
    private Surface surface;
    private boolean flipY;

    public synchronized void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Posts one frame of the given size; does nothing without a valid surface. */
    public synchronized void render(int textureName, int width, int height) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        if (flipY) {
            canvas.scale(1, -1, width / 2f, height / 2f);
        }
        surface.unlockCanvasAndPost(canvas);
    }
}
