package components;

import android.content.Context;
import android.util.Log;

import com.google.mediapipe.framework.SurfaceOutput;

/**
 * Stand-in for MediaPipe's FrameProcessor running a graph that passes frames through: each frame
 * its FrameConverter hands it goes, unchanged, to the video surface output.
 */
public class FrameProcessor {
    private static final String TAG = "FrameProcessor";

    public interface ErrorListener {
        void onError(RuntimeException error);
    }

    private final SurfaceOutput videoSurfaceOutput = new SurfaceOutput();
    private ErrorListener errorListener;
    private boolean closed;

    public FrameProcessor(String graphName, Context context, long parentNativeContext,
            String inputStream, String outputStream) {
        // No graph is loaded or run; MediaPipe's FrameProcessor loads the named binary graph from
        // the app's assets and runs it.
        Log.i(TAG, "Graph " + graphName + ": " + inputStream + " -> " + outputStream
                + " (pass-through), GL context " + parentNativeContext);
    }

    public synchronized void setAsynchronousErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public SurfaceOutput getVideoSurfaceOutput() {
        return videoSurfaceOutput;
    }

    /** One frame of the input stream, from FrameConverter. */
    synchronized void onNewFrame(int textureName, int width, int height) {
        if (closed) {
            return;
        }
        try {
            videoSurfaceOutput.render(textureName, width, height);
        } catch (RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    public synchronized void close() {
        closed = true;
    }
}
