/*
 * Feeds every touch to a scale detector and then to a gesture detector, and reports the event as
 * handled if either one used it. A pinch multiplies the current scale by the detector's factor and
 * clamps it to 1–4, and a drag shifts the view's translation; both end in moveBy, which keeps the
 * translation within reach. The target view is taken from each onTouch call, so each listener
 * belongs to one view, and the callbacks work only after onTouch has set it.
 */
package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch-zoom and swipe for a view that shows a shared screen: two fingers scale the view (1x to
 * 4x), a one-finger swipe moves the zoomed view while keeping it over its own area, and a tap
 * still reaches the view's click listener.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private View view;
    /**
     * The scale is kept here, not read back from the view, so a scale set on the view by other
     * code is overwritten on the next pinch.
     */
    private float scale = MIN_SCALE;

    public SwipeTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 3 a factor of 1.5 gives 4.5, which is clamped to 4; at 1.2 a
                // factor of 0.5 gives 0.6, which is clamped to 1.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Clamps the translation again for the new scale, so zooming back to 1x pulls the
                // view back to centre.
                moveBy(0, 0);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the scroll and tap that follow it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag during a pinch is ignored, so the two gestures do not both move the view.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // onScroll distances run against the finger's motion, so they are negated to move
                // the view with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return view.performClick();
            }
        });
    }

    /**
     * Moves the view and clamps it so that, scaled about its centre, it still covers its own
     * bounds: at 1x it cannot move at all.
     */
    private void moveBy(float dx, float dy) {
        // Example: a view 400 px wide at 2x may shift up to 400 × 1 / 2 = 200 px either way.
        float maxX = view.getWidth() * (scale - 1f) / 2f;
        float maxY = view.getHeight() * (scale - 1f) / 2f;
        view.setTranslationX(Math.max(-maxX, Math.min(maxX, view.getTranslationX() + dx)));
        view.setTranslationY(Math.max(-maxY, Math.min(maxY, view.getTranslationY() + dy)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        // The scale detector sees each event first, so isInProgress is already current when
        // onScroll checks it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
