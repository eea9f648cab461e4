/*
 * Gives callers one static place to create an audio focus request builder from a focus-gain value,
 * with no other setup.
 */
package com.twilio.audioswitch;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {
    /**
     * Wraps the AudioFocusRequest.Builder constructor, which takes a focus-gain value and needs
     * API 26.
     */
    public static AudioFocusRequest.Builder newBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
