package gl;

import android.opengl.EGLContext;

/** Stand-in for the SDK's GL context wrapper: hands MediaPipe an EGL context and its native handle. */
public class GlContextWrapper {
    private final EGLContext context;

    public GlContextWrapper(EGLContext context) {
        this.context = context;
    }

    public EGLContext getContext() {
        return context;
    }

    public long getNativeContext() {
        return context.getNativeHandle();
    }
}
