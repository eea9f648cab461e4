/*
 * Stand-in for the OpenTok Android SDK's AudioDeviceManager (com.opentok.android): holds the one
 * audio device of the process (none until setAudioDevice; without one no audio is captured, so
 * audio levels stay 0) and starts or stops it as the sessions need it.
 */
package com.opentok.android;

public class AudioDeviceManager {
    private static BaseAudioDevice device;

    public static void setAudioDevice(BaseAudioDevice audioDevice) {
        if (device != null && device != audioDevice) {
            device.use(false, false);
        }
        device = audioDevice;
        update();
    }

    static float level() {
        // The SDK falls back to its own default device; here, without one, the level stays 0.
        return device == null ? 0f : device.level();
    }

    static void update() {
        if (device == null) {
            return;
        }
        boolean capture = false;
        boolean render = false;
        for (Session.Room room : Session.ROOMS.values()) {
            for (Session session : room.sessions) {
                for (PublisherKit publisher : session.publishers) {
                    capture |= publisher.publishAudio;
                }
                for (SubscriberKit subscriber : session.subscribers) {
                    render |= subscriber.subscribeToAudio;
                }
            }
        }
        device.use(capture, render);
    }
}
