/*
 * Switches Bluetooth SCO on or off in AudioManager to match each SCO audio state broadcast it
 * receives.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Receives AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED below API S: call audio goes through the
 * Bluetooth SCO link while it is connected and back to the phone when it drops.
 */
public class ScoAudioReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to SCO_AUDIO_STATE_ERROR, which matches neither branch, so the
        // SCO setting is left unchanged. The connecting state is ignored in the same way.
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            audioManager.setBluetoothScoOn(true);
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            audioManager.setBluetoothScoOn(false);
        }
    }
}
