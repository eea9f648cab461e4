/*
 * Stand-in for the OpenTok Android SDK's SubscriberKit (com.opentok.android): receives one stream
 * over a simulated link. Its view is a plain Android View.
 *
 * Session.subscribe posts onConnected, then onVideoDataReceived once video flows (the stream's
 * publisher sends video, its capturer runs, this subscriber subscribes to video, neither session is
 * paused). Every second while subscribed, the stats listeners get cumulative counters for the time
 * that passed, from the link settings (system properties opentok.link.bitrate, bits per second,
 * default 1000000; opentok.link.loss, fraction 0..1, default 0): audio takes up to 40 kbit/s in
 * 50 packets a second, video the rest in 1200-byte packets, and the loss fraction of each is lost.
 * The audio level is the peak that the audio device last captured (0 without a device).
 * When the publisher has audio fallback enabled and the link leaves video under 150 kbit/s or loses
 * over 3%, the first such second warns (onVideoDisableWarning) and the next drops video
 * (onVideoDisabled, "quality"); a good second lifts the warning or brings video back
 * (onVideoEnabled, "quality").
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class SubscriberKit {
    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);
        void onDisconnected(SubscriberKit subscriber);
        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);
        void onVideoDisabled(SubscriberKit subscriber, String reason);
        void onVideoEnabled(SubscriberKit subscriber, String reason);
        void onVideoDisableWarning(SubscriberKit subscriber);
        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    /**
     * Cumulative video counters since subscribing; timeStamp in milliseconds of wall-clock time,
     * advanced by SystemClock.elapsedRealtime since subscribing (so it follows a host's fake clock).
     */
    public static class SubscriberVideoStats {
        public final double timeStamp;
        public final long videoBytesReceived;
        public final long videoPacketsReceived;
        public final long videoPacketsLost;

        SubscriberVideoStats(double timeStamp, long bytes, long received, long lost) {
            this.timeStamp = timeStamp;
            this.videoBytesReceived = bytes;
            this.videoPacketsReceived = received;
            this.videoPacketsLost = lost;
        }
    }

    /** Cumulative audio counters since subscribing; timeStamp as in SubscriberVideoStats. */
    public static class SubscriberAudioStats {
        public final double timeStamp;
        public final long audioBytesReceived;
        public final long audioPacketsReceived;
        public final long audioPacketsLost;

        SubscriberAudioStats(double timeStamp, long bytes, long received, long lost) {
            this.timeStamp = timeStamp;
            this.audioBytesReceived = bytes;
            this.audioPacketsReceived = received;
            this.audioPacketsLost = lost;
        }
    }

    private static final double AUDIO_BITRATE = 40000;
    private static final double AUDIO_PACKETS_PER_SECOND = 50;
    private static final double VIDEO_PACKET_BYTES = 1200;
    private static final double MIN_VIDEO_BITRATE = 150000;
    private static final double MAX_VIDEO_LOSS = 0.03;

    private final Stream stream;
    private final View view;
    private final Map<String, String> styles = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;
    private VideoStatsListener videoStatsListener;
    private AudioStatsListener audioStatsListener;
    private AudioLevelListener audioLevelListener;
    boolean subscribeToAudio = true;
    private boolean subscribeToVideo = true;
    private Session session;
    private boolean videoSeen;
    /** 0: video fine, 1: disable warning given, 2: video dropped for quality. */
    private int quality;
    private long lastTick;
    private long startWallClock;
    private long startTick;
    private double audioBytes, audioSent, audioLost, videoBytes, videoSent, videoLost;

    protected SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        videoStatsListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        audioStatsListener = listener;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        audioLevelListener = listener;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
        AudioDeviceManager.update();
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        if (this.subscribeToVideo != subscribeToVideo) {
            this.subscribeToVideo = subscribeToVideo;
            if (session != null) {
                videoSwitched(subscribeToVideo, "subscribeToVideo");
            }
        }
    }

    void start(Session session) {
        this.session = session;
        lastTick = startTick = SystemClock.elapsedRealtime();
        startWallClock = System.currentTimeMillis();
        handler.post(() -> {
            if (subscriberListener != null) subscriberListener.onConnected(this);
        });
        refresh();
        handler.postDelayed(tick, 1000);
    }

    /** Ends the subscription; lost tells the listener the stream is gone (onDisconnected). */
    void stop(boolean lost) {
        handler.removeCallbacks(tick);
        session = null;
        if (lost) {
            handler.post(() -> {
                if (subscriberListener != null) subscriberListener.onDisconnected(this);
            });
        }
    }

    void fail(OpentokError error) {
        handler.post(() -> {
            if (subscriberListener != null) subscriberListener.onError(this, error);
        });
    }

    /** Video was turned off or on for the reason given. */
    void videoSwitched(boolean on, String reason) {
        handler.post(() -> {
            if (videoListener == null) return;
            if (on) videoListener.onVideoEnabled(this, reason);
            else videoListener.onVideoDisabled(this, reason);
        });
        refresh();
    }

    /** Posts onVideoDataReceived for the first video that flows. */
    void refresh() {
        if (!videoSeen && videoFlows(false)) {
            videoSeen = true;
            handler.post(() -> {
                if (videoListener != null) videoListener.onVideoDataReceived(this);
            });
        }
    }

    private boolean audioFlows() {
        PublisherKit publisher = stream.publisher;
        return session != null && publisher.stream == stream && publisher.publishAudio && subscribeToAudio;
    }

    private boolean videoFlows(boolean evenIfDropped) {
        PublisherKit publisher = stream.publisher;
        return session != null && !session.paused && publisher.stream == stream && !publisher.session.paused
                && publisher.publishVideo && publisher.getCapturer().capturing && subscribeToVideo
                && (evenIfDropped || quality < 2);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            double seconds = (now - lastTick) / 1000.0;
            lastTick = now;
            double bitrate = Long.getLong("opentok.link.bitrate", 1000000);
            double loss = Double.parseDouble(System.getProperty("opentok.link.loss", "0"));
            double audioRate = audioFlows() ? Math.min(bitrate, AUDIO_BITRATE) : 0;
            checkQuality(bitrate - Math.min(bitrate, AUDIO_BITRATE), loss);
            double videoRate = videoFlows(false) ? bitrate - audioRate : 0;

            double packets = audioRate > 0 ? AUDIO_PACKETS_PER_SECOND * seconds : 0;
            audioSent += packets;
            audioLost += packets * loss;
            audioBytes += audioRate * seconds / 8 * (1 - loss);
            packets = videoRate * seconds / 8 / VIDEO_PACKET_BYTES;
            videoSent += packets;
            videoLost += packets * loss;
            videoBytes += videoRate * seconds / 8 * (1 - loss);

            double timeStamp = startWallClock + (now - startTick);
            if (videoStatsListener != null) {
                videoStatsListener.onVideoStats(SubscriberKit.this, new SubscriberVideoStats(timeStamp,
                        (long) videoBytes, (long) (videoSent - videoLost), (long) videoLost));
            }
            if (audioStatsListener != null) {
                audioStatsListener.onAudioStats(SubscriberKit.this, new SubscriberAudioStats(timeStamp,
                        (long) audioBytes, (long) (audioSent - audioLost), (long) audioLost));
            }
            if (audioLevelListener != null) {
                audioLevelListener.onAudioLevelUpdated(SubscriberKit.this, audioRate > 0 ? AudioDeviceManager.level() : 0f);
            }
            if (session != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void checkQuality(double videoShare, double loss) {
        if (!stream.publisher.audioFallbackEnabled || !videoFlows(true)) {
            return;
        }
        boolean weak = videoShare < MIN_VIDEO_BITRATE || loss > MAX_VIDEO_LOSS;
        if (weak && quality < 2) {
            quality++;
            if (videoListener == null) return;
            if (quality == 1) videoListener.onVideoDisableWarning(this);
            else videoListener.onVideoDisabled(this, "quality");
        } else if (!weak && quality > 0) {
            int was = quality;
            quality = 0;
            if (videoListener == null) return;
            if (was == 2) videoListener.onVideoEnabled(this, "quality");
            else videoListener.onVideoDisableWarningLifted(this);
        }
    }
}
