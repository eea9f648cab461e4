package com.google.mediapipe.framework;

/** Stand-in for MediaPipe's TextureReleaseCallback: what is called once a texture is done with. */
public interface TextureReleaseCallback {
    void release();
}
