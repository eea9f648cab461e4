/*
 * Stand-in for the OpenTok Android SDK's Session (com.opentok.android), whose library and media
 * server can't be had here. Sessions of this process meet in one in-memory room per session id;
 * every listener call is posted on the main looper, and every method is called on the main thread.
 *
 * Token convention: a token is '&'-separated key=value pairs with URL-encoded values; the value of
 * connection_data becomes the connection's data (Connection.getData), e.g.
 * "connection_data=user_type%3Dcounselor". A token without it gives empty data; a null or empty
 * token is refused (onError, AuthorizationFailure), as is a null or empty session id.
 *
 * Settings (system properties, read on every stats tick, see SubscriberKit):
 * opentok.link.bitrate (bits per second, default 1000000) and opentok.link.loss (fraction of
 * packets lost, 0..1, default 0).
 *
 * Host side (what the server would do): startArchive(sessionId, name) and stopArchive(sessionId).
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError error);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);
        void onArchiveStopped(Session session, String id);
    }

    public interface StreamPropertiesListener {
        void onStreamHasAudioChanged(Session session, Stream stream, boolean audio);
        void onStreamHasVideoChanged(Session session, Stream stream, boolean video);
        void onStreamVideoDimensionsChanged(Session session, Stream stream, int width, int height);
        void onStreamVideoTypeChanged(Session session, Stream stream, Stream.StreamVideoType type);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    /** One session id's state, as the media server would hold it. */
    static final class Room {
        final List<Session> sessions = new ArrayList<>();
        final List<Stream> streams = new ArrayList<>();
        String archiveId;
        String archiveName;
    }

    static final Map<String, Room> ROOMS = new HashMap<>();

    private final String sessionId;
    private SessionListener sessionListener;
    private ArchiveListener archiveListener;
    private StreamPropertiesListener propertiesListener;
    private Connection connection;
    final List<PublisherKit> publishers = new ArrayList<>();
    final List<SubscriberKit> subscribers = new ArrayList<>();
    boolean paused;

    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setArchiveListener(ArchiveListener listener) {
        archiveListener = listener;
    }

    public void setStreamPropertiesListener(StreamPropertiesListener listener) {
        propertiesListener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** This session's connection while connected, else null. */
    public Connection getConnection() {
        return connection;
    }

    public void connect(String token) {
        if (sessionId == null || sessionId.isEmpty()) {
            fail(new OpentokError(OpentokError.ErrorCode.InvalidSessionId, "No session id"));
            return;
        }
        if (token == null || token.isEmpty()) {
            fail(new OpentokError(OpentokError.ErrorCode.AuthorizationFailure, "No token"));
            return;
        }
        if (connection != null) {
            return;
        }
        connection = new Connection(UUID.randomUUID().toString(), connectionData(token));
        Room room = room(sessionId);
        room.sessions.add(this);
        post(() -> {
            if (sessionListener != null) sessionListener.onConnected(this);
        });
        for (Stream stream : room.streams) {
            post(() -> {
                if (sessionListener != null) sessionListener.onStreamReceived(this, stream);
            });
        }
        if (room.archiveId != null) {
            archiveStarted(room.archiveId, room.archiveName);
        }
    }

    /** Unsubscribes and unpublishes everything of this connection, then leaves the room. */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        for (SubscriberKit subscriber : new ArrayList<>(subscribers)) {
            subscribers.remove(subscriber);
            subscriber.stop(true);
        }
        for (PublisherKit publisher : new ArrayList<>(publishers)) {
            unpublish(publisher);
        }
        room(sessionId).sessions.remove(this);
        connection = null;
        AudioDeviceManager.update();
        post(() -> {
            if (sessionListener != null) sessionListener.onDisconnected(this);
        });
    }

    /** Makes the publisher's stream, which every other connection of the session receives. */
    public void publish(PublisherKit publisher) {
        if (connection == null) {
            publisher.fail(new OpentokError(OpentokError.ErrorCode.SessionNotConnected, "Session not connected"));
            return;
        }
        Stream stream = new Stream(UUID.randomUUID().toString(), publisher.name, connection, publisher.videoType, publisher);
        publisher.session = this;
        publisher.stream = stream;
        publisher.getCapturer().startCapture();
        publishers.add(publisher);
        Room room = room(sessionId);
        room.streams.add(stream);
        publisher.created(stream, true);
        for (Session other : room.sessions) {
            if (other != this) {
                post(() -> {
                    if (other.sessionListener != null) other.sessionListener.onStreamReceived(other, stream);
                });
            }
        }
        AudioDeviceManager.update();
    }

    public void unpublish(PublisherKit publisher) {
        Stream stream = publisher.stream;
        if (stream == null || !publishers.remove(publisher)) {
            return;
        }
        publisher.stream = null;
        Room room = room(sessionId);
        room.streams.remove(stream);
        for (Session s : room.sessions) {
            for (SubscriberKit subscriber : new ArrayList<>(s.subscribers)) {
                if (subscriber.getStream() == stream) {
                    s.subscribers.remove(subscriber);
                    subscriber.stop(true);
                }
            }
            if (s != this) {
                post(() -> {
                    if (s.sessionListener != null) s.sessionListener.onStreamDropped(s, stream);
                });
            }
        }
        publisher.created(stream, false);
        AudioDeviceManager.update();
    }

    /** Connects the subscriber to its stream: onConnected, then video data while the stream has video. */
    public void subscribe(SubscriberKit subscriber) {
        if (connection == null || !room(sessionId).streams.contains(subscriber.getStream())) {
            subscriber.fail(new OpentokError(OpentokError.ErrorCode.StreamNotFound, "Stream not found in this session"));
            return;
        }
        subscribers.add(subscriber);
        subscriber.start(this);
        AudioDeviceManager.update();
    }

    public void unsubscribe(SubscriberKit subscriber) {
        if (subscribers.remove(subscriber)) {
            subscriber.stop(false);
            AudioDeviceManager.update();
        }
    }

    /** While paused, this session's publishers send no video and its subscribers get none. */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        for (Session s : room(sessionId).sessions) {
            for (SubscriberKit subscriber : s.subscribers) {
                subscriber.refresh();
            }
        }
    }

    /** A publisher's audio flag changed: the other connections hear of it. */
    void audioChanged(Stream stream, boolean audio) {
        for (Session s : room(sessionId).sessions) {
            if (s != this) {
                post(() -> {
                    if (s.propertiesListener != null) s.propertiesListener.onStreamHasAudioChanged(s, stream, audio);
                });
            }
        }
    }

    /** A publisher's video flag changed: the other connections and every subscriber of the stream hear of it. */
    void videoChanged(Stream stream, boolean video) {
        for (Session s : room(sessionId).sessions) {
            if (s != this) {
                post(() -> {
                    if (s.propertiesListener != null) s.propertiesListener.onStreamHasVideoChanged(s, stream, video);
                });
            }
            for (SubscriberKit subscriber : s.subscribers) {
                if (subscriber.getStream() == stream) {
                    subscriber.videoSwitched(video, "publishVideo");
                }
            }
        }
    }

    /** Host side: the server starts archiving the session; every connection hears of it. Returns the archive id. */
    public static String startArchive(String sessionId, String name) {
        Room room = room(sessionId);
        room.archiveId = UUID.randomUUID().toString();
        room.archiveName = name;
        for (Session s : room.sessions) {
            s.archiveStarted(room.archiveId, name);
        }
        return room.archiveId;
    }

    /** Host side: the server stops the running archive, if any. */
    public static void stopArchive(String sessionId) {
        Room room = room(sessionId);
        String id = room.archiveId;
        if (id == null) {
            return;
        }
        room.archiveId = null;
        for (Session s : room.sessions) {
            post(() -> {
                if (s.archiveListener != null) s.archiveListener.onArchiveStopped(s, id);
            });
        }
    }

    private void archiveStarted(String id, String name) {
        post(() -> {
            if (archiveListener != null) archiveListener.onArchiveStarted(this, id, name);
        });
    }

    private void fail(OpentokError error) {
        post(() -> {
            if (sessionListener != null) sessionListener.onError(this, error);
        });
    }

    private static Room room(String sessionId) {
        return ROOMS.computeIfAbsent(sessionId, id -> new Room());
    }

    static String connectionData(String token) {
        for (String pair : token.split("&")) {
            if (pair.startsWith("connection_data=")) {
                return URLDecoder.decode(pair.substring("connection_data=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
