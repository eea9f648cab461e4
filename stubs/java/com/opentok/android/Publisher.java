/*
 * Stand-in for the OpenTok Android SDK's Publisher (com.opentok.android): a camera publisher whose
 * stream is named after the publisher (empty when no name is given).
 *
 * Host side: screenShare(context, name) makes what a browser's screen share would publish; a host
 * session publishes and unpublishes it as usual.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private int cameraId;

    public Publisher(Context context) {
        this(context, "");
    }

    public Publisher(Context context, String name) {
        super(context, name);
    }

    /** Host side: a publisher whose stream has the screen video type. */
    public static Publisher screenShare(Context context, String name) {
        Publisher publisher = new Publisher(context, name);
        publisher.videoType = Stream.StreamVideoType.StreamVideoTypeScreen;
        return publisher;
    }

    /** Position of the capturing camera in the device's camera list; the first camera to begin with. */
    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
}
