/*
 * Static helper that routes call audio to one output device and picks the platform API by SDK
 * level.
 */
package common;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * Sends call audio to a given output device, such as a Bluetooth SCO headset.
 */
public final class AudioRouter {

    private AudioRouter() {
    }

    /**
     * From API S on the device becomes the communication device (unless it already is); before S
     * only Bluetooth SCO can be chosen, by starting SCO.
     */
    public static void routeToDevice(AudioManager audioManager, AudioDeviceInfo device) {
        // From S on, setCommunicationDevice is skipped when the current device has the same id, so
        // repeated calls do not select it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo current = audioManager.getCommunicationDevice();
            if (current == null || current.getId() != device.getId()) {
                audioManager.setCommunicationDevice(device);
            }
        } else if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            // This only begins the SCO link, which comes up later. Its state changes arrive as
            // ACTION_SCO_AUDIO_STATE_UPDATED broadcasts, like the ones ScoAudioReceiver handles.
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }
}
