/*
 * Draws a circular meter centered in the view: a faint ring as large as the view allows and, over
 * it, a brighter disc scaled by the last level, or the mic-off bitmap when the level is zero.
 * setMeterValue and setIcons only store their input and call postInvalidate, so onDraw reads the
 * latest values on the UI thread.
 */
package com.galmetor.videoroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Audio meter of a subscriber whose video is off: a disc whose size follows the audio level (0 to
 * 1) inside a faint ring, and the mic-off icon in its place while the level is zero.
 */
public class AudioLevelView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconBounds = new Rect();
    private Bitmap micOffIcon;
    private float level;

    public AudioLevelView(Context context) {
        this(context, null);
    }

    public AudioLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 80 against 200 out of 255 makes a faint ring and a brighter disc in the same
        // white.
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        levelPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    /** The icon drawn while there is no sound. */
    public void setIcons(Bitmap micOff) {
        micOffIcon = micOff;
        postInvalidate();
    }

    /** The audio level, 0 to 1; values outside are clamped. May be called from any thread. */
    public void setMeterValue(float value) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0, which draws the icon instead of a disc.
        level = Math.max(0f, Math.min(1f, value));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-dimension keeps the ring inside the view. A 200×100 view gives center
        // (100, 50) and radius 50, and level 0.4 then draws a disc of radius 20.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (level > 0f) {
            canvas.drawCircle(cx, cy, radius * level, levelPaint);
        } else if (micOffIcon != null) {
            // The icon fills a square half the ring's diameter: with radius 50 the bounds run from
            // (75, 25) to (125, 75).
            int half = (int) (radius / 2);
            iconBounds.set((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            canvas.drawBitmap(micOffIcon, null, iconBounds, null);
        }
    }
}
