package components;

import android.graphics.SurfaceTexture;

/** Stand-in for MediaPipe's camera helper types: the lens to open and the started listener. */
public interface CameraXController {
    enum LensFacing {
        FRONT,
        BACK
    }

    interface Listener {
        void onCameraStarted(SurfaceTexture surfaceTexture);
    }
}
