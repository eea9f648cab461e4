/*
 * Stand-in for the OpenTok Android SDK's Stream (com.opentok.android): a publisher's media in a
 * session, named after the publisher, on the publisher's connection. One object per stream is
 * shared by every connection of this process that receives it.
 */
package com.opentok.android;

public class Stream {
    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen
    }

    private final String streamId;
    private final String name;
    private final Connection connection;
    private final StreamVideoType videoType;
    final PublisherKit publisher;

    Stream(String streamId, String name, Connection connection, StreamVideoType videoType, PublisherKit publisher) {
        this.streamId = streamId;
        this.name = name;
        this.connection = connection;
        this.videoType = videoType;
        this.publisher = publisher;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public StreamVideoType getStreamVideoType() {
        return videoType;
    }
}
