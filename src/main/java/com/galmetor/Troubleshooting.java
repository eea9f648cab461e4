/*
 * Shows four localized troubleshooting tips and two buttons for leaving the screen. The video test
 * button starts VideoTest and forwards the apiKey, sessionId and token extras this screen
 * received, so the chain of test screens keeps the same session details. The back button starts
 * MainActivity with no extras.
 */
package com.galmetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.Localizer;

public class Troubleshooting extends androidx.appcompat.app.AppCompatActivity {
    private String logTag = "Troubleshooting";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshooting);

        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(Localizer.getString(R.string.troubleshooting_tips));
        TextView bullet1TextView = findViewById(R.id.bullet1TextView);
        bullet1TextView.setText(Localizer.getString(R.string.they_can_hear_you_but_not_see_you));
        TextView bullet2TextView = findViewById(R.id.bullet2TextView);
        bullet2TextView.setText(Localizer.getString(R.string.they_notice_your_video_cutting_in_and_out));
        TextView bullet3TextView = findViewById(R.id.bullet3TextView);
        bullet3TextView.setText(Localizer.getString(R.string.they_cant_hear_you));
        TextView bullet4TextView = findViewById(R.id.bullet4TextView);
        bullet4TextView.setText(Localizer.getString(R.string.they_notice_your_audio_cutting_in_and_out));

        Button videoTestButton = findViewById(R.id.videoTestButton);
        videoTestButton.setText(Localizer.getString(R.string.video_test));
        // The extras are read from this activity's Intent at click time; any that are missing are
        // forwarded as null.
        videoTestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent returnIntent = new Intent(v.getContext(), VideoTest.class);
                returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                returnIntent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(returnIntent);
            }
        });

        Button backButton = findViewById(R.id.backButton);
        backButton.setText(Localizer.getString(R.string.back_capitalized));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the video test button, this one forwards no session extras.
                final Intent returnIntent = new Intent(v.getContext(), MainActivity.class);
                v.getContext().startActivity(returnIntent);
            }
        });
    }
}
