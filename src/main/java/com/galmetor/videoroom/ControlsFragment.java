/*
 * Keeps one shown-or-hidden state per fragment and applies it to the subclass's controlsLayout
 * with a 500 ms fade. A main-looper Handler holds at most one pending hide. resetHideTimer
 * restarts it, and detaching removes it so it cannot fire on a detached fragment.
 */
package com.galmetor.videoroom;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose controls fade in and out, and hide themselves 7000 ms after the last
 * resetHideTimer call, like the Zoom room's controls.
 */
abstract class ControlsFragment extends Fragment {

    private static final int HIDE_DELAY_MS = 7000;

    /**
     * Bound to the main looper, so the hide runs on the UI thread whichever thread reset the
     * timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /** Set by the subclass when it creates its view. */
    protected View controlsLayout;
    protected boolean controlsVisible;

    public void setControlsVisible(boolean isVisible) {
        // The field is updated even when there is no layout yet, so subclasses can apply it once
        // their view exists.
        controlsVisible = isVisible;
        if (controlsLayout != null) {
            // Cancels a fade that is still running, so the new one starts from the requested
            // alpha.
            controlsLayout.clearAnimation();
            Animation alphaAnimation = new AlphaAnimation(isVisible ? 0f : 1f, isVisible ? 1f : 0f);
            alphaAnimation.setDuration(500);
            // Keeps the end alpha once the fade finishes.
            alphaAnimation.setFillAfter(true);
            controlsLayout.startAnimation(alphaAnimation);
            controlsLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void toggleControls() {
        setControlsVisible(!controlsVisible);
        // A toggle counts as activity, so the delay restarts even right after a hide.
        resetHideTimer();
    }

    /** Restarts the auto-hide timer; only one hide is ever pending. */
    public void resetHideTimer() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, HIDE_DELAY_MS);
    }

    public View getControlsLayout() {
        return controlsLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacks(hideControlsRunnable);
    }
}
