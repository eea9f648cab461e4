package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetor.R;

/**
 * Stand-in for material's Snackbar: a short message bar shown over the bottom of the screen,
 * with an optional action button. Its text view carries the app's id R.id.snackbar_text.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    public static final int ANIMATION_MODE_SLIDE = 0;
    public static final int ANIMATION_MODE_FADE = 1;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;
    private int animationMode = ANIMATION_MODE_SLIDE;
    private final Runnable dismissRunnable = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setBackgroundColor(Color.parseColor("#323232"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** A snackbar for the screen that holds the view; shown by show. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(parent, text, duration);
    }

    /** The activity's content frame above the view, else the topmost view group. */
    private static ViewGroup findParent(View view) {
        // Material also stops at a CoordinatorLayout and falls back only to a FrameLayout; this
        // stub ignores CoordinatorLayout and falls back to any view group.
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
                return (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    /** Adds a button with this text; a tap runs the listener and dismisses the snackbar. */
    public Snackbar setAction(int resId, View.OnClickListener listener) {
        Button button = new Button(view.getContext());
        button.setText(resId);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        view.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Animation mode: ANIMATION_MODE_SLIDE (0) or ANIMATION_MODE_FADE (1). */
    public Snackbar setAnimationMode(int mode) {
        animationMode = mode;
        return this;
    }

    /** The snackbar's own view. */
    public View getView() {
        return view;
    }

    /** Adds the view to its parent and, unless indefinite, dismisses it after the duration. */
    public void show() {
        // There is no queue: material hides a shown snackbar when another is shown, while these
        // overlap until each times out.
        if (view.getParent() == null) {
            parent.addView(view);
        }
        // Slide mode shows the bar with no animation here, where material slides it up.
        if (animationMode == ANIMATION_MODE_FADE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(250);
            view.startAnimation(fadeIn);
        }
        view.removeCallbacks(dismissRunnable);
        if (duration != LENGTH_INDEFINITE) {
            long ms = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            view.postDelayed(dismissRunnable, ms);
        }
    }

    private void dismiss() {
        // The bar is removed at once; material animates it out first.
        view.removeCallbacks(dismissRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
