package com.solvidor.webrtc;

import android.opengl.EGL14;

/** Stand-in for WebRTC's EglBase: an EGL display and context that the video helpers share. */
public interface EglBase {
    /** A shareable handle on the context. */
    interface Context {
    }

    int[] CONFIG_PLAIN = {
        EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL14.EGL_NONE
    };

    static EglBase14 createEgl14(int[] configAttributes) {
        return new EglBase14(configAttributes);
    }

    Context getEglBaseContext();

    void release();
}
