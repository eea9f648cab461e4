/*
 * Stand-in for the OpenTok Android SDK's PublisherKit (com.opentok.android): the local media that
 * Session.publish turns into a stream. Its view is a plain Android View. Changing its audio or video
 * flag reaches the other connections (onStreamHasAudioChanged/onStreamHasVideoChanged) and the
 * stream's subscribers (onVideoDisabled/onVideoEnabled, reason "publishVideo"). With audio fallback
 * enabled, its subscribers drop its video for "quality" while the link is too weak (see SubscriberKit).
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);
        void onStreamDestroyed(PublisherKit publisher, Stream stream);
        void onError(PublisherKit publisher, OpentokError error);
    }

    final String name;
    Stream.StreamVideoType videoType = Stream.StreamVideoType.StreamVideoTypeCamera;
    private final View view;
    private final BaseVideoCapturer capturer = new BaseVideoCapturer();
    private final Map<String, String> styles = new HashMap<>();
    private PublisherListener publisherListener;
    boolean publishAudio = true;
    boolean publishVideo = true;
    boolean audioFallbackEnabled;
    boolean publishCaptions;
    Session session;
    Stream stream;

    protected PublisherKit(Context context, String name) {
        this.name = name;
        this.view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        if (this.publishAudio != publishAudio) {
            this.publishAudio = publishAudio;
            if (stream != null) {
                session.audioChanged(stream, publishAudio);
                AudioDeviceManager.update();
            }
        }
    }

    public void setPublishVideo(boolean publishVideo) {
        if (this.publishVideo != publishVideo) {
            this.publishVideo = publishVideo;
            if (stream != null) {
                session.videoChanged(stream, publishVideo);
            }
        }
    }

    public void setAudioFallbackEnabled(boolean enabled) {
        audioFallbackEnabled = enabled;
    }

    public void setPublishCaptions(boolean publishCaptions) {
        this.publishCaptions = publishCaptions;
    }

    public View getView() {
        return view;
    }

    public void setStyle(String key, String value) {
        // Styles are only stored and never read here; the SDK's renderer scales or fills the video
        // by them.
        styles.put(key, value);
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    /** Posts onStreamCreated (created) or onStreamDestroyed to this publisher's listener. */
    void created(Stream stream, boolean created) {
        Session.post(() -> {
            if (publisherListener == null) return;
            if (created) publisherListener.onStreamCreated(this, stream);
            else publisherListener.onStreamDestroyed(this, stream);
        });
    }

    void fail(OpentokError error) {
        Session.post(() -> {
            if (publisherListener != null) publisherListener.onError(this, error);
        });
    }
}
