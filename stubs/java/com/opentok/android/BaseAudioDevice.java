/*
 * Stand-in for the OpenTok Android SDK's BaseAudioDevice (com.opentok.android): the audio device
 * that AudioDeviceManager installs for every session of the process. The sessions start the
 * capturer while some publisher publishes audio and the renderer while some subscriber subscribes
 * to audio, and stop each when no longer needed. A subclass implements the four start/stop methods
 * (true on success) and hands what it captures to captured(), whose peak level the subscribers'
 * audio level listeners get.
 */
package com.opentok.android;

public abstract class BaseAudioDevice {
    private boolean capturing;
    private boolean rendering;
    private volatile float level;

    /**
     * The SDK's class also has abstract init, destroy, settings and delay methods; this stub asks
     * only for these four.
     */
    public abstract boolean startCapturer();

    public abstract boolean stopCapturer();

    public abstract boolean startRenderer();

    public abstract boolean stopRenderer();

    /** Takes 16-bit PCM samples just captured; their peak, 0..1, becomes the audio level. */
    protected void captured(short[] samples, int count) {
        int peak = 0;
        for (int i = 0; i < count; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        level = peak / 32768f;
    }

    float level() {
        return capturing ? level : 0f;
    }

    /** Starts or stops the capturer and renderer as the sessions need them. */
    void use(boolean capture, boolean render) {
        if (capture != capturing) {
            capturing = capture ? startCapturer() : !stopCapturer();
        }
        if (render != rendering) {
            rendering = render ? startRenderer() : !stopRenderer();
        }
    }
}
