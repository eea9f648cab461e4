/*
 * Runs a two-party video call screen. If the camera or microphone permission is missing it asks
 * for both, and only then connects an OpenTok Session built from the intent's apiKey, sessionId
 * and token extras. When onConnected arrives, the local camera is published into the publisher
 * container. The first remote stream is subscribed and shown in the subscriber container. Leaving
 * disconnects and finishes, and onDisconnected empties both containers and clears the session,
 * publisher and subscriber references. Creating the activity also sets MainActivity.skipPinCheck
 * to true, and this class never clears it.
 */
package com.galmetor.videosession;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmetor.MainActivity;
import com.galmetor.R;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * A one-to-one OpenTok call from the apiKey, sessionId and token extras alone: connects,
 * publishes the camera, shows the first remote stream and ends on leave.
 */
public class VideoSession extends androidx.appcompat.app.AppCompatActivity implements Session.SessionListener {
    /**
     * Both permissions must be granted before connect runs. The same array is sent with request
     * code 0, and its length is used to check the result.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private String logTag = "VideoSession";
    private Session session;
    private Publisher publisher;
    private Subscriber subscriber;
    private FrameLayout publisherContainer;
    private FrameLayout subscriberContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_session);
        MainActivity.skipPinCheck = true;
        publisherContainer = findViewById(R.id.sessionPublisherContainer);
        subscriberContainer = findViewById(R.id.sessionSubscriberContainer);
        findViewById(R.id.leaveButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                endCall();
            }
        });

        // Connects at once only when both permissions are already held; otherwise connect waits
        // for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        } else {
            connect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Starts false when the result array differs in length from the request, for example
            // the empty array of a cancelled request, so no result can grant access by default.
            // Any single denial in the loop then clears it.
            boolean granted = grantResults.length == PERMISSIONS.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                connect();
            } else {
                // Without both permissions the call cannot go ahead, so the activity closes.
                finish();
            }
        }
    }

    private void connect() {
        // The extras are read at the moment of connecting; a missing extra is passed on as null.
        session = new Session(this, getIntent().getStringExtra("apiKey"), getIntent().getStringExtra("sessionId"));
        session.setSessionListener(this);
        session.connect(getIntent().getStringExtra("token"));
    }

    private void endCall() {
        if (session != null) {
            session.disconnect();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (session != null) {
            session.disconnect();
        }
    }

    @Override
    public void onConnected(Session session) {
        // Publishing waits for this callback, so nothing is published from onCreate.
        publisher = new Publisher(this);
        publisherContainer.addView(publisher.getView());
        session.publish(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
        publisherContainer.removeAllViews();
        subscriberContainer.removeAllViews();
        publisher = null;
        subscriber = null;
        // Clearing the field makes a later endCall or onDestroy skip its disconnect.
        this.session = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only one remote stream is ever shown. A stream that arrives while a subscriber exists is
        // dropped, not queued, so it does not appear even after the first one leaves.
        if (subscriber == null) {
            subscriber = new Subscriber(this, stream);
            session.subscribe(subscriber);
            subscriberContainer.addView(subscriber.getView());
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Compares with equals, so when some other stream is dropped the shown view stays in
        // place.
        if (subscriber != null && subscriber.getStream().equals(stream)) {
            subscriberContainer.removeView(subscriber.getView());
            subscriber = null;
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Errors are only logged, and the activity stays open.
        Log.e(logTag, "Session error: " + opentokError.getMessage());
    }
}
