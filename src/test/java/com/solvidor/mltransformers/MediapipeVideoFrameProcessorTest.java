/*
 * Checks MediapipeVideoFrameProcessor from input to output. Frames go in through
 * processFrameBuffer as zero-filled arrays with four bytes per pixel, and they come out through a
 * callback as I420 buffers. Each callback result is flattened into a string in a shared queue. One
 * test routes the callback through a native pipeline sink handle. One reads the private
 * converter's rotation by reflection as frame size and rotation change. One covers init, close and
 * input outside an open session, including refusal when the hardware name is set to goldfish.
 */
package com.solvidor.mltransformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvidor.webrtc.ContextUtils;
import com.solvidor.webrtc.NativeVideoPipeline;
import com.solvidor.webrtc.VideoFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediapipeVideoFrameProcessorTest {
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final MediapipeVideoFrameProcessor processor = new MediapipeVideoFrameProcessor();

    @Before
    public void setUp() {
        // ContextUtils is given the Robolectric application before every test, ahead of any init
        // call.
        ContextUtils.initialize(RuntimeEnvironment.getApplication());
    }

    private MediapipeVideoFrameProcessor.Callback recorder(String name) {
        // The string names the callback, marks I420 buffers and adds the size and rotation, so one
        // equality check covers all four.
        return frame -> frames.add(name + (frame.getBuffer() instanceof VideoFrame.I420Buffer ? " I420 " : " ")
                + frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight() + " @" + frame.getRotation());
    }

    private void send(int width, int height, int rotation) {
        // Stride is width*4; for example, 64x48 gives a 12288-byte array with stride 256.
        processor.processFrameBuffer(new byte[width * height * 4], width * 4, width, height, rotation);
    }

    private String next(long millis) throws InterruptedException {
        return frames.poll(millis, TimeUnit.MILLISECONDS);
    }

    private int converterRotation() throws Exception {
        // Reads the private field converter and its int field rotation by reflection; renaming
        // either field makes this helper throw NoSuchFieldException.
        Field converter = MediapipeVideoFrameProcessor.class.getDeclaredField("converter");
        converter.setAccessible(true);
        Object value = converter.get(processor);
        Field rotation = value.getClass().getDeclaredField("rotation");
        rotation.setAccessible(true);
        return rotation.getInt(value);
    }

    @Test
    public void transformedFrameReachesTheNativePipeline() throws Exception {
        // The sink lambda forwards into a recorder, so frames that travel through the native
        // pipeline are logged with the prefix "native".
        long handle = NativeVideoPipeline.createSink(frame -> recorder("native").onVideoFrameTransformed(frame));
        try {
            assertTrue(processor.init(
                    MediapipeVideoFrameProcessor.createMediapipeVideoFrameProcessorCallback(handle), "graph"));
            send(64, 48, 90);
            assertEquals("native I420 64x48 @90", next(5000));
            processor.close();
            send(64, 48, 90);
            // After close, the same input must produce nothing within 300 ms.
            assertNull(next(300));
        } finally {
            // Releasing the sink in finally frees the native handle even when an assertion fails.
            NativeVideoPipeline.releaseSink(handle);
        }
    }

    @Test
    public void sizeChangeReconfiguresAndRotationIsMapped() throws Exception {
        assertTrue(processor.init(recorder("cb"), "graph"));
        send(64, 48, 270);
        assertEquals("cb I420 64x48 @270", next(5000));
        // A frame rotation of 270 leaves the converter at 3, and 180 later gives 2, which is the
        // number of degrees divided by 90 in both cases.
        assertEquals(3, converterRotation());
        send(32, 16, 45);
        assertEquals("cb I420 32x16 @45", next(5000));
        // 45 is not a multiple of 90: the frame still carries @45, but the converter keeps the 3
        // set by the previous frame.
        assertEquals(3, converterRotation());
        send(32, 16, 180);
        assertEquals("cb I420 32x16 @180", next(5000));
        assertEquals(2, converterRotation());
        processor.close();
    }

    @Test
    public void initOnceAndIgnoredCalls() throws Exception {
        // Input and close before init are expected to be ignored, with no output and no exception.
        send(8, 8, 0);
        processor.close();
        assertTrue(processor.init(recorder("first"), "graph"));
        // A second init returns true but keeps the first callback, since the next frame reaches
        // only "first".
        assertTrue(processor.init(recorder("second"), "other"));
        // A null buffer is dropped; only the following frame produces output.
        processor.processFrameBuffer(null, 0, 8, 8, 0);
        send(8, 8, 0);
        assertEquals("first I420 8x8 @0", next(5000));
        assertNull(next(300));
        processor.close();
        processor.close();
        // This 16x16 frame is sent after close and never appears; the next result is the 8x8 frame
        // of the new session.
        send(16, 16, 0);
        assertTrue(processor.init(recorder("again"), "graph"));
        send(8, 8, 0);
        assertEquals("again I420 8x8 @0", next(5000));
        processor.close();

        // With the hardware name set to goldfish, a fresh processor refuses init, and close and
        // processFrameBuffer on it must stay silent.
        ShadowBuild.setHardware("goldfish");
        MediapipeVideoFrameProcessor onEmulator = new MediapipeVideoFrameProcessor();
        assertFalse(onEmulator.init(recorder("emulator"), "graph"));
        onEmulator.close();
        onEmulator.processFrameBuffer(new byte[256], 32, 8, 8, 0);
        assertNull(next(300));
    }
}
