/*
 * Fills the audio room from the launching intent's extras. The room is left either by finishing,
 * or, when the extras offer it, by returning to MainActivity with an extra asking for the
 * phone-call modal. skipPinCheck is set on creation, so going back to the portal skips the PIN
 * page.
 */
package com.galmetor.audioroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetor.MainActivity;
import com.galmetor.R;

/**
 * The audio room: shows the counselor's name and avatar, ends the call, and when the portal offers
 * it, leads back to the portal's phone-call modal.
 */
public class AudioRoom extends androidx.appcompat.app.AppCompatActivity {
    private String logTag = "AudioRoom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_room);
        // Set first, so the portal's next resume is not sent to the PIN page.
        MainActivity.skipPinCheck = true;

        Intent intent = getIntent();
        TextView nameTextView = findViewById(R.id.counselorNameTextView);
        nameTextView.setText(intent.getStringExtra("counselorName"));

        String avatar = intent.getStringExtra("base64CounselorAvatar");
        if (avatar != null) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed text, which is caught
                // below. Bytes that are not an image make decodeByteArray return null, which
                // leaves the avatar view empty.
                byte[] bytes = Base64.decode(avatar, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ((ImageView) findViewById(R.id.counselorAvatarImageView)).setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                Log.e(logTag, "Bad avatar: " + e.getMessage());
            }
        }

        Button endButton = findViewById(R.id.endCallButton);
        endButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button phoneButton = findViewById(R.id.phoneCallButton);
        // Only the exact string "true" shows the button; a boolean extra or any other value leaves
        // it as the layout set it.
        if ("true".equals(intent.getStringExtra("showPhoneOption"))) {
            phoneButton.setVisibility(View.VISIBLE);
            phoneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent mainIntent = new Intent(v.getContext(), MainActivity.class);
                    mainIntent.putExtra("surfaceAudioRoomPhoneCallModal", true);
                    // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of
                    // stacking a new one, so the extra arrives through its onNewIntent.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                    // Finishes so this room does not stay beneath the portal.
                    finish();
                }
            });
        }
    }
}
