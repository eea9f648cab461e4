/*
 * Measures available bandwidth by joining an OpenTok session, publishing this device's camera and
 * microphone, and subscribing to the stream it just published, so the stats it receives come back
 * through the service. Control runs from startSession to onConnected, which publishes, then to
 * onStreamCreated, which subscribes. From there the stats listeners feed processVideoStats and
 * processAudioStats, which keep running window baselines in shared fields. After enough video
 * samples, handleLowQuality either passes and disconnects or drops to audio only, and the
 * 20-second timer started in the subscriber's onConnected then grades audio in showResults.
 * onDisconnected nulls session, publisher and subscriber, which the session checks elsewhere rely
 * on.
 */
package com.galmetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.opentok.android.AudioDeviceManager;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import common.CustomAudioDevice;
import common.Localizer;

public class NetworkTest extends androidx.appcompat.app.AppCompatActivity implements Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener {
    private Session session;
    private Publisher publisher;
    private Subscriber subscriber;
    private View errorView;
    private ProgressBar progressBar;
    /**
     * Static, so each new instance overwrites all three from its Intent in onCreate before
     * startSession reads them.
     */
    private static String sessionId;
    private static String apiKey;
    private static String token;
    private TextView statusText;
    private TextView messageText;

    /**
     * Fraction lost in the latest window, from 0.0 to 1.0; handleLowQuality compares it with 0.03.
     */
    private double videoPacketLoss = 0.0;
    /**
     * Bits per second over the latest window; handleLowQuality compares it with 150000.
     */
    private long videoBitrate = 0;
    /**
     * Audio loss fraction; showResults accepts at most 0.05.
     */
    private double audioPacketLoss = 0.0;
    /**
     * Audio bits per second; showResults needs at least 25000.
     */
    private long audioBitrate = 0;
    /**
     * Baselines from the end of the previous window, with timestamps in seconds; a timestamp of 0
     * means no sample has been seen yet.
     */
    private long lastVideoPacketsLost = 0;
    private long lastVideoPacketsReceived = 0;
    private double lastVideoTimestamp = 0;
    private long lastVideoBytes = 0;
    private long lastAudioPacketsLost = 0;
    private long lastAudioPacketsReceived = 0;
    private double lastAudioTimestamp = 0;
    private long lastAudioBytes = 0;
    /**
     * Wall-clock seconds at the first video stats callback; 0 until then.
     */
    private long startTime = 0;
    /**
     * Set once video is dropped, so handleLowQuality does not run again for this session.
     */
    private boolean videoDisabled = false;

    // Recomputes packet loss and bitrate once at least three seconds have passed since the last sample
    private void processVideoStats(SubscriberKit.SubscriberVideoStats stats) {
        // Dividing by 1000.0 measures the three-second window in seconds.
        double nowTimestamp = stats.timeStamp/1000.0;
        // The first sample only seeds the time and byte baselines. The packet baselines stay 0, so
        // the first full window records packet counts and a bitrate but no loss, and loss is
        // computed from the second window on.
        if (lastVideoTimestamp == 0) {
            lastVideoTimestamp = nowTimestamp;
            lastVideoBytes = stats.videoBytesReceived;
        }
        if (nowTimestamp - lastVideoTimestamp >= 3) {
            if (lastVideoPacketsReceived != 0) {
                long deltaLost = stats.videoPacketsLost - lastVideoPacketsLost;
                // Lost packets are added back because received excludes them. For example,
                // received going from 1000 to 1190 and lost from 50 to 60 gives deltaLost 10,
                // deltaTotal 200 and a loss of 0.05.
                long deltaTotal = stats.videoPacketsReceived - lastVideoPacketsReceived + deltaLost;
                // If no packets arrived in the window, the previous loss value is kept and no
                // division by zero occurs.
                if (deltaTotal > 0) {
                    this.videoPacketLoss = (double) deltaLost/ deltaTotal;
                }
            }
            lastVideoPacketsLost = stats.videoPacketsLost;
            lastVideoPacketsReceived = stats.videoPacketsReceived;

            long videoBytes = stats.videoBytesReceived;
            // 8 converts bytes to bits, and the result is truncated to a whole number. For
            // example, 600000 new bytes over 4.0 s gives 1200000 bps.
            this.videoBitrate = (long) (8*(videoBytes - lastVideoBytes)/(nowTimestamp - lastVideoTimestamp));

            lastVideoBytes = videoBytes;
            lastVideoTimestamp = nowTimestamp;
        }
    }

    // Recomputes packet loss and bitrate once at least three seconds have passed since the last sample
    private void processAudioStats(SubscriberKit.SubscriberAudioStats stats) {
        // Same windowing as processVideoStats, but with its own baselines, so the audio and video
        // windows advance independently.
        double nowTimestamp = stats.timeStamp/1000.0;
        if (lastAudioTimestamp == 0) {
            lastAudioTimestamp = nowTimestamp;
            lastAudioBytes = stats.audioBytesReceived;
        }
        if (nowTimestamp - lastAudioTimestamp >= 3) {
            if (lastAudioPacketsReceived != 0) {
                long deltaLost = stats.audioPacketsLost - lastAudioPacketsLost;
                long deltaTotal = stats.audioPacketsReceived - lastAudioPacketsReceived + deltaLost;
                if (deltaTotal > 0) {
                    this.audioPacketLoss = (double) deltaLost/ deltaTotal;
                }
            }
            lastAudioPacketsLost = stats.audioPacketsLost;
            lastAudioPacketsReceived = stats.audioPacketsReceived;

            long audioBytes = stats.audioBytesReceived;
            // For example, 12500 bytes over 3.0 s gives 33333 bps, which passes the 25000 check in
            // showResults.
            this.audioBitrate = (long) (8*(audioBytes - lastAudioBytes)/(nowTimestamp - lastAudioTimestamp));

            lastAudioBytes = audioBytes;
            lastAudioTimestamp = nowTimestamp;
        }
    }

    /**
     * Judges the latest video window. If bitrate is below 150000 or loss is above 3%, the session
     * stays up with video off so the timeout can still grade audio. Otherwise it disconnects at
     * once and reports sufficient bandwidth.
     */
    private void handleLowQuality() {
        if (session != null) {
            if (videoBitrate < 150000 || videoPacketLoss > 0.03) {
                // Video is not good enough, fall back to testing audio only
                messageText.setText(Localizer.getString(R.string.try_monitoring_audio_only));
                statusText.setText(Localizer.getString(R.string.low_bandwidth));
                publisher.setPublishVideo(false);
                subscriber.setSubscribeToVideo(false);
                // Removing the video listener stops further calls into handleLowQuality, along
                // with videoDisabled.
                subscriber.setVideoStatsListener(null);
                videoDisabled = true;
            } else {
                // Once onDisconnected nulls session, the pending timeout finds no session and
                // leaves this result on screen.
                session.disconnect();
                statusText.setText(Localizer.getString(R.string.sufficient_bandwidth));
            }
            statusText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the activity, so
     * connectionTimeout runs on that thread.
     */
    private Handler handler = new Handler();
    // Ends the test and shows the audio result
    private Runnable connectionTimeout = new Runnable() {
        public void run() {
            if (session != null) {
                progressBar.setVisibility(View.VISIBLE);
                // showResults runs before disconnect because it does nothing once session is null.
                showResults();
                session.disconnect();
            }
        }
    };

    private void showResults() {
        if (session != null) {
            // Both limits must hold. For example, 30000 bps with 0.06 loss is reported as low
            // bandwidth.
            if (audioBitrate >= 25000  && audioPacketLoss <= 0.05) {
                statusText.setText(Localizer.getString(R.string.audio_sufficient_bandwidth));
            } else {
                statusText.setText(Localizer.getString(R.string.audio_low_bandwidth));
            }
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
            messageText.setText(Localizer.getString(R.string.try_monitoring_audio_only));
        }
    }

    private void subscribeToStream(Stream stream) {
        // The stream is this device's own published stream, handed over by onStreamCreated.
        subscriber = new Subscriber(this, stream);
        subscriber.setSubscriberListener(this);
        session.subscribe(subscriber);
        subscriber.setVideoStatsListener(new SubscriberKit.VideoStatsListener() {
            @Override
            public void onVideoStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberVideoStats stats) {
                // The 15-second wait is counted from the first video stats callback, not from
                // connection.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis()/1000;
                }
                processVideoStats(stats);
                // Both sides are truncated to whole seconds, so the check needs a difference of 16
                // or more.
                if ((System.currentTimeMillis()/1000) - startTime > 15 && !videoDisabled) {
                    handleLowQuality();
                }
            }
        });
        subscriber.setAudioStatsListener(new SubscriberKit.AudioStatsListener() {
            @Override
            public void onAudioStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberAudioStats stats) {
                processAudioStats(stats);
            }
        });
    }

    private void unsubscribeFromStream(Stream stream) {
        // Only the reference is dropped, and only for the stream actually subscribed;
        // onStreamCreated can then subscribe again.
        if (subscriber.getStream().equals(stream)) {
            subscriber = null;
        }
    }

    public void startSession() {
        // A second call while a session exists changes nothing.
        if (session == null) {
            progressBar.setVisibility(View.VISIBLE);
            messageText.setText(Localizer.getString(R.string.determining_bandwidth));
            statusText.setVisibility(View.INVISIBLE);
            // The custom audio device is registered before the Session is constructed.
            CustomAudioDevice customAudioDevice = new CustomAudioDevice(this);
            customAudioDevice.setEnabled(true);
            AudioDeviceManager.setAudioDevice(customAudioDevice);
            session = new Session(this, apiKey, sessionId);
            session.setSessionListener(this);
            session.connect(token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be read before startSession below, which passes them to the Session.
        apiKey = getIntent().getStringExtra("apiKey");
        sessionId = getIntent().getStringExtra("sessionId");
        token = getIntent().getStringExtra("token");

        setContentView(R.layout.activity_network_test);
        TextView titleTextView = findViewById(R.id.networkTitleTextView);
        titleTextView.setText(Localizer.getString(R.string.network_test));
        TextView bullet1TextView = findViewById(R.id.networkBullet1TextView);
        bullet1TextView.setText(Localizer.getString(R.string.discovering_your_available_bandwidth));

        messageText = findViewById(R.id.messageTextView);
        statusText = findViewById(R.id.statusTextView);
        progressBar = findViewById(R.id.progressBar);
        errorView = findViewById(R.id.networkScreenErrorView);

        // This runs after the four views above are found, because startSession writes to
        // progressBar, messageText and statusText.
        startSession();

        Button nextButton = findViewById(R.id.nextButton);
        nextButton.setText(Localizer.getString(R.string.next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaves the test session before moving on; session is null if it already ended.
                if (session != null) {
                    session.disconnect();
                }
                Intent returnIntent = new Intent(v.getContext(), MainActivity.class);
                v.getContext().startActivity(returnIntent);
            }
        });

        Button troubleshootingButton = findViewById(R.id.troubleshootingButton);
        troubleshootingButton.setText(Localizer.getString(R.string.troubleshooting));
        troubleshootingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (session != null) {
                    session.disconnect();
                }
                Intent returnIntent = new Intent(v.getContext(), Troubleshooting.class);
                // The extras from this screen's own Intent are passed on so later screens can
                // reach the same session.
                returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                returnIntent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(returnIntent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (session != null) {
            session.disconnect();
        }
    }

    /**
     * Streams from other clients are ignored; the subscription is made from the publisher's own
     * stream in onStreamCreated.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {

    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {

    }

    @Override
    public void onConnected(Session session) {
        // Publishing starts only after the session connects; the resulting stream comes back
        // through onStreamCreated.
        publisher = new Publisher(this);
        publisher.setPublisherListener(this);
        publisher.setAudioFallbackEnabled(true);
        this.session.publish(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
        // Clearing these three is what makes the session checks in the timeout, showResults and
        // handleLowQuality skip work after a disconnect.
        publisher = null;
        subscriber = null;
        this.session = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Errors only reveal the error view; no retry is made.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        // Only the first created stream is subscribed.
        if (subscriber == null) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        if (subscriber != null) {
            unsubscribeFromStream(stream);
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        // Audio is graded 20 seconds after the subscriber connects, regardless of the video
        // decision.
        handler.postDelayed(connectionTimeout, 20000);
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) { }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed by the system, or rebuilt on rotation, leaves its session too.
        if (session != null) {
            session.disconnect();
        }
    }
}
