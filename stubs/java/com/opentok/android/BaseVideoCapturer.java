/*
 * Stand-in for the OpenTok Android SDK's BaseVideoCapturer (com.opentok.android): a publisher's
 * video source. Publishing starts it; while it is stopped the stream carries no video frames.
 */
package com.opentok.android;

/**
 * This class is concrete here; the SDK's class is abstract.
 */
public class BaseVideoCapturer {
    boolean capturing;
    private boolean destroyed;

    void startCapture() {
        capturing = !destroyed;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void destroy() {
        capturing = false;
        destroyed = true;
    }
}
