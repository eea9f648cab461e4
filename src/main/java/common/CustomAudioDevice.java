/*
 * A BaseAudioDevice whose capture side runs a background thread. The thread reads 10 ms chunks of
 * 441 samples from an AudioRecord, zeroes them while the device is disabled and passes them to
 * captured. startCapturer builds and starts the recorder before it starts the thread. stopCapturer
 * clears the capturing flag, joins the thread and only then releases the recorder, so the loop
 * never reads from a released recorder once the join succeeds. enabled and capturing are volatile
 * because the caller's thread writes them while the capture thread reads them.
 */
package common;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.opentok.android.BaseAudioDevice;

import java.util.Arrays;

/**
 * Audio device for the network test: captures the microphone (16-bit mono PCM at 44.1 kHz) and
 * hands it to the session while enabled; while disabled it hands on silence. It plays nothing,
 * since the test only measures the link.
 */
public class CustomAudioDevice extends BaseAudioDevice {

    private static final String TAG = "CustomAudioDevice";
    private static final int SAMPLE_RATE = 44100;
    /** 10 ms of samples per read. */
    private static final int CHUNK = SAMPLE_RATE / 100;

    /**
     * Starts false, so capture hands on silence until setEnabled(true) is called.
     */
    private volatile boolean enabled;
    private volatile boolean capturing;
    private AudioRecord audioRecord;
    private Thread captureThread;

    public CustomAudioDevice(Context context) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized boolean startCapturer() {
        // getMinBufferSize can return a negative error code; the max below then falls back to the
        // 3528-byte floor.
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The buffer holds at least four chunks: 441 samples × 2 bytes × 4 = 3528 bytes, or
            // the platform minimum if that is larger.
            audioRecord = new AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(minSize, CHUNK * 2 * 4))
                    .build();
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // SecurityException without the microphone permission, or no microphone.
            Log.e(TAG, "Microphone unavailable: " + e.getMessage());
            // Releases a half-built recorder, so audioRecord is null after a failed start.
            releaseRecord();
            return false;
        }
        // Set before the thread starts, so the loop does not exit on its first check.
        capturing = true;
        captureThread = new Thread(this::captureLoop, TAG);
        captureThread.start();
        return true;
    }

    private void captureLoop() {
        short[] samples = new short[CHUNK];
        // due is the time by which all samples handed on so far should have been recorded.
        long due = System.nanoTime();
        while (capturing) {
            int count = audioRecord.read(samples, 0, CHUNK);
            // A negative count is an AudioRecord error code. The loop ends, but capturing stays
            // true until stopCapturer runs.
            if (count < 0) {
                Log.e(TAG, "Microphone read failed: " + count);
                break;
            }
            if (!enabled) {
                // Only the count samples that were actually read are zeroed, and captured is given
                // that same count.
                Arrays.fill(samples, 0, count, (short) 0);
            }
            captured(samples, count);
            // Keeps to real time (not the Android clock, which a host may fake) when a read returns
            // before its samples could have been recorded.
            due += count * 1000000000L / SAMPLE_RATE;
            // Example: a 441-sample read moves due on by 441 × 10^9 / 44100 = 10,000,000 ns. If
            // the read returned after 2 ms, wait is 8 ms. A zero or negative wait, when reads fall
            // behind, skips the sleep so the loop can catch up.
            long wait = (due - System.nanoTime()) / 1000000;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    @Override
    public synchronized boolean stopCapturer() {
        // Clearing the flag lets the loop end after its current read, and join waits for that.
        capturing = false;
        if (captureThread != null) {
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt status set.
                Thread.currentThread().interrupt();
            }
            captureThread = null;
        }
        releaseRecord();
        return true;
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            // stop is called only while the recorder is recording, since a recorder whose start
            // failed reaches here without recording.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public boolean startRenderer() {
        return true;
    }

    @Override
    public boolean stopRenderer() {
        return true;
    }
}
