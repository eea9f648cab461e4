/*
 * Inflates the three call buttons and routes their clicks to the host activity's ControlsListener,
 * held from onAttach until onDetach. It extends the base class's visibility change to refresh the
 * microphone icon from the listener's publisher and to mirror the state to the SessionSnap panel.
 * Every click restarts the auto-hide timer, so the controls stay up while they are in use. The
 * first timer starts when the view is created.
 */
package com.galmetor.videoroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galmetor.R;
import com.opentok.android.Publisher;

/**
 * The call's controls: microphone on/off, switch camera and end call. A new instance starts with
 * its controls shown and hides them after the timeout; each show or hide is passed on to the
 * SessionSnap panel.
 */
public class CallControlsFragment extends ControlsFragment implements View.OnClickListener {

    /**
     * Implemented by the host activity.
     */
    public interface ControlsListener {
        void onEndCall();
        void onSwitchCamera();
        void onToggleAudio();
        /** The local publisher, whose audio state the microphone button shows; null before publishing. */
        Publisher getPublisher();
        /** Shows or hides the SessionSnap panel together with these controls. */
        void setSessionSnapControlsVisible(boolean visible);
    }

    private ControlsListener listener;
    private ImageButton audioButton;

    public CallControlsFragment() {
        // Only the field is set here, because no view exists yet; onCreateView applies it.
        controlsVisible = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ControlsListener, or this cast throws
        // ClassCastException on attach.
        listener = (ControlsListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_controls, container, false);
        controlsLayout = view.findViewById(R.id.call_controls_layout);
        audioButton = view.findViewById(R.id.call_controls_audio);
        audioButton.setOnClickListener(this);
        view.findViewById(R.id.call_controls_camera).setOnClickListener(this);
        view.findViewById(R.id.call_controls_end).setOnClickListener(this);
        // Shows the state set before the view existed (a commit runs later than the call that
        // made the fragment).
        setControlsVisible(controlsVisible);
        resetHideTimer();
        return view;
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        super.setControlsVisible(isVisible);
        updateAudioIcon();
        // Before attach or after detach there is no listener, and the panel is left as it is.
        if (listener != null) {
            listener.setSessionSnapControlsVisible(isVisible);
        }
    }

    /** The microphone icon follows the publisher; without one it shows the microphone on. */
    private void updateAudioIcon() {
        if (audioButton != null && listener != null) {
            Publisher publisher = listener.getPublisher();
            // Having no publisher yet counts as audio on, so the icon shows the microphone on.
            boolean audioOn = publisher == null || publisher.getPublishAudio();
            audioButton.setImageResource(audioOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_controls_audio:
                listener.onToggleAudio();
                // Redrawn after the toggle, reading the publisher's new state through the
                // listener.
                updateAudioIcon();
                break;
            case R.id.call_controls_camera:
                listener.onSwitchCamera();
                break;
            case R.id.call_controls_end:
                listener.onEndCall();
                break;
        }
        // Runs after any button press, keeping the controls up for the full delay after the last
        // press.
        resetHideTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
