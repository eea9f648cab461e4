package androidx.compose.runtime;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for Jetpack Compose's composition tracing: events go to the java.util.logging logger
 * "androidx.compose.runtime" at FINEST, and a trace is in progress while that level is enabled.
 */
public final class ComposerKt {
    private static final Logger TRACE = Logger.getLogger("androidx.compose.runtime");

    private ComposerKt() {
    }

    public static boolean isTraceInProgress() {
        return TRACE.isLoggable(Level.FINEST);
    }

    public static void traceEventStart(int key, int dirty1, int dirty2, String info) {
        // dirty1 and dirty2 are dropped, while Compose passes all four values to the installed
        // composition tracer.
        TRACE.finest("start " + key + " " + info);
    }

    public static void traceEventEnd() {
        TRACE.finest("end");
    }
}
