/*
 * Drives a CameraXVideoCapturer under Robolectric and checks the order of its listener events.
 * Every listener callback pushes one string into a shared blocking queue. The tests read that
 * queue in order with a five-second timeout, so each assertion checks both that an event arrived
 * and which event came next. Misuse is counted through log entries tagged with the capturer's
 * class name, and each test compares that count with the number of calls it made in the wrong
 * state.
 */
package com.solvidor.mltransformers;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.solvidor.mltransformers.VideoCapturer.CameraFacing;
import com.solvidor.webrtc.VideoFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class CameraXVideoCapturerTest {
    /**
     * A blocking queue lets next() wait up to five seconds for each event instead of reading a
     * list that may still be empty.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final CameraXVideoCapturer capturer = new CameraXVideoCapturer(null);
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        capturer.setVideoCapturerListener(new VideoCapturer.VideoCapturerListener() {
            @Override public void onCameraStarted() { events.add("started"); }
            @Override public void onCameraStopped() { events.add("stopped"); }
            @Override public void onFrameCaptured(VideoFrame frame) {
                // Only the buffer size is recorded, so "frame 320x320" shows that the first frame
                // is square and matches the resolution argument given to startCamera.
                events.add("frame " + frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight());
            }
        });
    }

    private String next() throws InterruptedException {
        String event = events.poll(5, SECONDS);
        assertNotNull("no event", event);
        return event;
    }

    /** Skips frames up to "stopped"; after it no frame may come. */
    private void awaitStopped() throws InterruptedException {
        while (!next().equals("stopped")) { }
        assertNull(events.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    private int errorsLogged() {
        // Counts every log entry whose tag is the capturer's class name, so any new log line under
        // that tag changes the expected totals below.
        return ShadowLog.getLogsForTag(CameraXVideoCapturer.class.getName()).size();
    }

    @Test
    public void startFramesStopRestartDispose() throws Exception {
        capturer.startCamera(activity, CameraFacing.FRONT, 320, 30, 0);
        assertEquals("started", next());
        assertEquals("frame 320x320", next());
        capturer.stopCamera();
        awaitStopped();

        capturer.startCamera(activity, CameraFacing.BACK, 160, 15, 90);
        assertEquals("started", next());
        assertEquals("frame 160x160", next());
        capturer.dispose(); // stops the running camera first
        awaitStopped();
        // A second dispose on an already disposed capturer emits no event and produces the single
        // logged error counted next.
        capturer.dispose();
        assertEquals(1, errorsLogged());
    }

    @Test
    public void callsInTheWrongStateAreLoggedAndIgnored() throws Exception {
        // Stopping before any start is the first of four wrong-state calls; the others are the
        // repeated start below, the start after dispose and the stop after dispose.
        capturer.stopCamera();
        capturer.startCamera(activity, CameraFacing.FRONT, 64, 30, 0);
        capturer.startCamera(activity, CameraFacing.FRONT, 64, 30, 0);
        assertEquals("started", next());
        capturer.dispose();
        awaitStopped();
        capturer.startCamera(activity, CameraFacing.FRONT, 64, 30, 0);
        capturer.stopCamera();
        // After dispose neither call produces an event; the 200 ms poll is the window in which a
        // stray event would be caught.
        assertNull(events.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS));
        assertEquals(4, errorsLogged());
    }
}
