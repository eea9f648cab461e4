/*
 * Inflates one audio button over the subscriber video and forwards its clicks to the host's
 * SubscriberListener, held from onAttach until onDetach. The icon is refreshed when the view is
 * created, when visibility changes and after each press, reading the counselor's subscriber first
 * and falling back to the client's. controlsVisible keeps its default false, so the controls start
 * hidden.
 */
package com.galmetor.videoroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galmetor.R;
import com.opentok.android.Subscriber;

/**
 * Controls over a subscriber's video: a button that turns the incoming audio of the call on and
 * off. Starts hidden.
 */
public class SubscriberFragment extends ControlsFragment implements View.OnClickListener {

    /**
     * Implemented by the host activity.
     */
    public interface SubscriberListener {
        void onAudioToggle();
        /** The subscribers whose incoming audio the button shows; null while absent. */
        Subscriber getCounselorSubscriber();
        Subscriber getClientSubscriber();
    }

    private SubscriberListener listener;
    private ImageButton audioButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SubscriberListener, or this cast throws on attach.
        listener = (SubscriberListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscriber, container, false);
        controlsLayout = view.findViewById(R.id.subscriber_controls_layout);
        audioButton = view.findViewById(R.id.subscriber_audio);
        audioButton.setOnClickListener(this);
        // Applied without animation, so a recreated view starts in the stored state.
        controlsLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        updateAudioIcon();
        return view;
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        super.setControlsVisible(isVisible);
        updateAudioIcon();
    }

    /** Shows the counselor's incoming audio state, or the client's when there is no counselor. */
    private void updateAudioIcon() {
        if (audioButton != null && listener != null) {
            Subscriber subscriber = listener.getCounselorSubscriber();
            if (subscriber == null) {
                subscriber = listener.getClientSubscriber();
            }
            // Having no subscriber counts as audio on. Example: a counselor with audio off shows
            // the silent icon even when the client's audio is on.
            boolean audioOn = subscriber == null || subscriber.getSubscribeToAudio();
            audioButton.setImageResource(audioOn
                    ? android.R.drawable.ic_lock_silent_mode_off : android.R.drawable.ic_lock_silent_mode);
        }
    }

    @Override
    public void onClick(View view) {
        listener.onAudioToggle();
        updateAudioIcon();
        // Each press restarts the auto-hide delay.
        resetHideTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
