/*
 * Samples the microphone as 16 kHz mono PCM and shows the loudest sample of each read as a level
 * bar, revealing a status line once the level reaches HEARD_LEVEL. onCreate opens the microphone
 * at once when RECORD_AUDIO is granted; otherwise it requests the permission and opens the
 * microphone from onRequestPermissionsResult. While the microphone is open, the readLevel runnable
 * polls the recorder every 100 ms on the handler until releaseMicrophone removes it. Both buttons,
 * and the snackbar shown on refusal, go through openNext, which releases the microphone and
 * forwards the session extras.
 */
package com.galmetor;

import common.Localizer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the microphone's level. The microphone is released before leaving for the network test or
 * for troubleshooting.
 */
public class AudioTest extends androidx.appcompat.app.AppCompatActivity {
    private static final int SAMPLE_RATE = 16000;
    /** A peak above this share of full scale counts as the microphone hearing the user. */
    private static final int HEARD_LEVEL = 10;
    /**
     * Null while the microphone is closed or failed to open; readLevel stops rescheduling itself
     * when it sees null.
     */
    private AudioRecord recorder = null;
    private short[] buffer;
    private ProgressBar levelBar;
    private TextView statusTextView;
    /**
     * The no-argument Handler binds to the thread that creates the activity, so readLevel runs
     * there and can touch the views directly.
     */
    private Handler handler = new Handler();
    private String logTag = "AudioTest";

    private final Runnable readLevel = new Runnable() {
        public void run() {
            if (recorder == null) {
                return;
            }
            // A non-blocking read, so the UI thread never waits. It returns how many samples were
            // ready; a negative error code skips the loop and gives level 0.
            int read = recorder.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
            int peak = 0;
            for (int i = 0; i < read; i++) {
                // The short is widened to int before Math.abs, so -32768 gives 32768 instead of
                // staying negative.
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            // Percent of full scale, 0 to 100. A peak of 3277 gives 327700 / 32768 = 10, exactly
            // HEARD_LEVEL; a peak of 32768 gives 100.
            int level = peak * 100 / 32768;
            levelBar.setProgress(level);
            // This only ever shows the status line; nothing here hides it again when the level
            // drops.
            if (level >= HEARD_LEVEL) {
                statusTextView.setText(Localizer.getString(R.string.audio_test_we_can_hear_you));
                statusTextView.setVisibility(View.VISIBLE);
            }
            // Reschedules itself, which gives about ten reads a second.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Request code 0 is the code onRequestPermissionsResult matches.
     */
    private void requestMicrophonePermission() {
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.RECORD_AUDIO;
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 0);
    }

    private void openMicrophone() {
        // The smallest buffer size, in bytes, that the platform accepts for this format.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            // Halved because each 16-bit sample takes two bytes.
            buffer = new short[size / 2];
            recorder.startRecording();
            handler.post(readLevel);
        } catch (RuntimeException e) {
            Log.e(logTag, "Microphone failed to open: " + e.getLocalizedMessage());
            // startRecording and the post come after the constructor, so a failure leaves no
            // poller scheduled. The null recorder makes releaseMicrophone skip it.
            recorder = null;
        }
    }

    private void releaseMicrophone() {
        // Removes the poller first, so it cannot read from a recorder that is being stopped. The
        // null check lets this run twice, as openNext and then onDestroy do.
        handler.removeCallbacks(readLevel);
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    private void openNext(View v, Class<?> next) {
        releaseMicrophone();
        Intent returnIntent = new Intent(v.getContext(), next);
        // The three session extras are passed through unchanged; a missing extra is forwarded as
        // null.
        returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
        returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
        returnIntent.putExtra("token", getIntent().getStringExtra("token"));
        v.getContext().startActivity(returnIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_test);

        TextView descriptionTextView = findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(Localizer.getString(R.string.audio_test_description));
        levelBar = findViewById(R.id.micLevelBar);
        statusTextView = findViewById(R.id.statusTextView);

        // If the permission is granted, the microphone opens now; otherwise opening waits for the
        // permission result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestMicrophonePermission();
        } else {
            openMicrophone();
        }

        Button nextButton = findViewById(R.id.nextButton);
        nextButton.setText(Localizer.getString(R.string.next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openNext(v, NetworkTest.class);
            }
        });

        Button troubleshootingButton = findViewById(R.id.troubleshootingButton);
        troubleshootingButton.setText(Localizer.getString(R.string.troubleshooting));
        troubleshootingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openNext(v, Troubleshooting.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMicrophone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Only request code 0, the one requestMicrophonePermission uses, is handled.
        if (requestCode == 0) {
            // An empty grantResults array falls to the refusal branch, the same as a denial.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMicrophone();
            } else {
                // An indefinite snackbar anchored on the level bar, whose action opens
                // troubleshooting the same way the button does.
                Snackbar.make(findViewById(R.id.micLevelBar), Localizer.getString(R.string.audio_test_microphone_required), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.troubleshooting_action, new View.OnClickListener() {
                    public void onClick(View v) {
                        openNext(v, Troubleshooting.class);
                    }
                }).show();
            }
        }
    }
}
