/*
 * Shows a leave, audio and video control bar over a video room and hands each button press to the
 * hosting room activity through RoomControlsListener. onAttach stores that activity as both the
 * room and the listener, which every other method relies on. showControls or toggleControls
 * restart a seven-second timer on the room's main handler that fades the bar out, and onDetach
 * cancels that timer. The mic icon is refreshed from the local user's audio status whenever the
 * controls are shown or the audio button is pressed.
 */
package com.galmetor.zoomvideoroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galmetor.R;
import common.ResourceStrings;

import us.zoom.sdk.ZoomVideoSDKAudioStatus;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKUser;

/**
 * Fragment for room controls
 */

public class RoomControlsFragment extends Fragment implements View.OnClickListener {

    /**
     * Last audio status read from the local session user, which picks the mic icon.
     */
    private ZoomVideoSDKAudioStatus audioStatus;
    private ImageButton audioButton;
    private ImageButton videoButton;

    /**
     * Placeholder listener used before attach and after detach, so the click handlers can call the
     * listener without a null check.
     */
    private static final RoomControlsListener noOpListener = new RoomControlsListener() {
        @Override
        public void onLeave() { }

        @Override
        public void onVideo() { }

        @Override
        public void onAudio() { }
    };

    private Button leaveButton;
    private RelativeLayout controlsLayout;
    /**
     * Tracks the last visibility requested through animateControls, which toggleControls inverts.
     */
    private boolean controlsVisible = false;

    private RoomControlsListener listener = noOpListener;
    private ZoomVideoRoom room;

    /**
     * Callbacks implemented by the host activity
     */
    public interface RoomControlsListener {
        public void onLeave();
        void onVideo();
        void onAudio();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.room_controls, container, false);
        // The bar layout is looked up in the activity's view tree, not in this fragment's inflated
        // view, so it stays null if the activity has no such view.
        controlsLayout = room.findViewById(R.id.controls_layout);

        audioButton  = view.findViewById(R.id.button_audio);
        audioButton.setOnClickListener(this);
        videoButton = view.findViewById(R.id.button_video);
        videoButton.setOnClickListener(this);
        leaveButton = view.findViewById(R.id.button_leave);
        leaveButton.setOnClickListener(this);

        setStaticStrings();
        return view;
    }

    private void setStaticStrings() {
        leaveButton.setText(ResourceStrings.getString(R.string.leave_button));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the activity reference so later clicks do nothing, and the pending hide with it.
        listener = noOpListener;
        room.getMainHandler().removeCallbacks(hideControlsRunnable);
    }

    // define callback functions that will be exposed to parents implementing this fragment
    public void onLeaveClick() {
        listener.onLeave();
    }

    /**
     * Restarts the auto-hide: any pending hide is removed before a new one is posted 7000 ms
     * later, so repeated calls push the hide back instead of stacking several.
     */
    public void showControls() {
        if (room != null) {
            room.getMainHandler().removeCallbacks(hideControlsRunnable);
            room.getMainHandler().postDelayed(hideControlsRunnable, 7000);
            ZoomVideoSDKSession session = room.getZoomSession();
            if (session != null) {
                ZoomVideoSDKUser myself = session.getMySelf();
                if (myself != null) {
                    audioStatus = myself.getAudioStatus();
                    // A muted status shows the mic-off icon; otherwise the mic-on icon is shown.
                    audioButton.setImageResource(audioStatus.isMuted() ? R.drawable.ic_mic_off : R.drawable.ic_mic_on);
                }
            }
        }
    }

    public void onAudioClick() {
        // As in showControls, nothing happens until the session and its local user are there.
        ZoomVideoSDKSession session = room.getZoomSession();
        if (session == null || session.getMySelf() == null) {
            return;
        }
        listener.onAudio();
        // The status is read again after the listener has run, so the icon follows whatever the
        // listener changed.
        audioStatus = room.getZoomSession().getMySelf().getAudioStatus();
        audioButton.setImageResource(audioStatus.isMuted() ? R.drawable.ic_mic_off : R.drawable.ic_mic_on);
    }

    /**
     * Fades the bar between fully transparent and fully opaque, and enables or disables the three
     * buttons to match the new state.
     */
    private void animateControls(boolean isVisible, boolean shouldAnimate) {
        if (controlsLayout != null) {
            room.notifySessionSnapChanged(isVisible);
            controlsLayout.clearAnimation();
            controlsVisible = isVisible;
            float oldAlpha, newAlpha;
            if (isVisible) {
                oldAlpha = 0.0f;
                newAlpha = 1.0f;
            } else {
                oldAlpha = 1.0f;
                newAlpha = 0.0f;
            }
            Animation alphaAnimation = new AlphaAnimation(oldAlpha, newAlpha);
            // Without animation the fade still runs, but for only 1 ms, so the change looks
            // instant.
            alphaAnimation.setDuration(shouldAnimate ? 500 : 1);
            // Keeps the final alpha after the animation ends; otherwise the bar would snap back to
            // its earlier alpha.
            alphaAnimation.setFillAfter(true);
            controlsLayout.startAnimation(alphaAnimation);
            if (isVisible) {
                leaveButton.setClickable(true);
                videoButton.setClickable(true);
                audioButton.setClickable(true);
                controlsLayout.setVisibility(View.VISIBLE);
            } else {
                leaveButton.setClickable(false);
                videoButton.setClickable(false);
                audioButton.setClickable(false);
                // When hidden, the buttons are made unclickable as well as the layout being set to
                // GONE.
                controlsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted by showControls and removed in onDetach; it hides the bar with animation.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override public void run() {
            setControlsVisible(false);
        }
    };

    public void toggleControls() {
        setControlsVisible(!controlsVisible);
        // This runs even after hiding, so a new hide is posted 7000 ms later and sets the already
        // hidden bar hidden again.
        showControls();
    }

    public void setControlsVisible(boolean isVisible) {
        animateControls(isVisible, true);
    }

    public void onVideoClick() { listener.onVideo(); }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch(view.getId()) {
            case R.id.button_leave:     onLeaveClick();     break;
            case R.id.button_audio:     onAudioClick();     break;
            case R.id.button_video:     onVideoClick();     break;
        }
    }

    /**
     * Stores the parent activity (must implement listener)
     *
     * @param activity The parent activity
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity must be a ZoomVideoRoom, or this cast throws ClassCastException.
        room = (ZoomVideoRoom) activity;
        if (activity == null) {
            throw new IllegalStateException("Activity must implement fragment's callback");
        }

        // The same activity must also implement RoomControlsListener, or this cast throws.
        listener = (RoomControlsListener) activity;
    }
}
