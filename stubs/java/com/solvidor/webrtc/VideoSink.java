package com.solvidor.webrtc;

/** Stand-in for WebRTC's VideoSink: takes video frames. */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
