package com.twilio.audioswitch;

import android.media.AudioFocusRequest;

public abstract class g_2 {
    /**
     * Wraps the AudioFocusRequest.Builder constructor, which takes a focus-gain value and needs
     * API 26.
     */
    public static AudioFocusRequest.Builder a(int i) {
        return new AudioFocusRequest.Builder(i);
    }
}
