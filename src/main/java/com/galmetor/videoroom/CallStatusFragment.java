/*
 * A connected flag drives both the recording indicator and the whole status bar, which fades
 * through the base class. setConnected may run before the view exists; the flag is then stored,
 * and onCreateView applies it. This class never calls resetHideTimer itself.
 */
package com.galmetor.videoroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetor.R;

/**
 * The call's status bar: shows that the call is being recorded while the recording is connected.
 * It starts hidden.
 */
public class CallStatusFragment extends ControlsFragment {

    private View recordingView;
    private boolean connected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_status, container, false);
        controlsLayout = view.findViewById(R.id.call_status_layout);
        recordingView = view.findViewById(R.id.call_status_recording);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        recordingView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        controlsLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    /** Connected shows the recording status, disconnected hides it. */
    public void setConnected(boolean connected) {
        this.connected = connected;
        if (recordingView != null) {
            recordingView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        }
        setControlsVisible(connected);
    }
}
