/*
 * Runs the capturer and the frame processor one after the other inside a Robolectric activity and
 * prints each step instead of asserting. The capturer runs for about 200 ms with a listener that
 * counts frames but prints only the first two. Then a native sink handle is created and wrapped
 * into the processor's callback. The processor is fed three frames of changing size and rotation,
 * and the handle is released after the processor is closed.
 */
package com.solvidor.mltransformers;

import android.app.Activity;

import com.solvidor.webrtc.ContextUtils;
import com.solvidor.webrtc.NativeVideoPipeline;
import com.solvidor.webrtc.VideoFrame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the ML transformers (not a test): drives the camera capturer and the frame
 * processor the way the native pipeline does and prints what comes back. Robolectric is the
 * Android host, so main runs this class through JUnit. Command: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class MlPipelineExample {
    public static void main(String[] args) {
        // Runs the single test method of this class under the Robolectric runner; main itself only
        // prints the failure traces.
        Result result = JUnitCore.runClasses(MlPipelineExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 when the run succeeded and 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String describe(VideoFrame frame) {
        return frame.getBuffer().getClass().getSimpleName() + " " + frame.getBuffer().getWidth() + "x"
                + frame.getBuffer().getHeight() + ", rotation " + frame.getRotation();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through its creation lifecycle, unlike the plain get() used
        // by the capturer test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.initialize(activity);

        System.out.println("== CameraXVideoCapturer");
        CameraXVideoCapturer capturer = new CameraXVideoCapturer(null);
        capturer.setVideoCapturerListener(new VideoCapturer.VideoCapturerListener() {
            // Per-listener frame counter, read again when the camera stops so that the stop line
            // reports the total.
            private int frames;

            @Override public void onCameraStarted() { System.out.println("camera started"); }
            @Override public void onCameraStopped() { System.out.println("camera stopped after " + frames + " frames"); }
            @Override public void onFrameCaptured(VideoFrame frame) {
                // Post-increment, so frames 0 and 1 are printed and every later frame is only
                // counted.
                if (frames++ < 2) {
                    System.out.println("frame: " + describe(frame));
                }
            }
        });
        capturer.startCamera(activity, VideoCapturer.CameraFacing.FRONT, 640, 30, 0);
        // The 200 ms sleep gives the capturer time to deliver frames before stopCamera is called.
        Thread.sleep(200);
        capturer.stopCamera();
        capturer.dispose();

        System.out.println("== MediapipeVideoFrameProcessor");
        long handle = NativeVideoPipeline.createSink(frame -> System.out.println("native sink got: " + describe(frame)));
        MediapipeVideoFrameProcessor processor = new MediapipeVideoFrameProcessor();
        System.out.println("init: " + processor.init(
                MediapipeVideoFrameProcessor.createMediapipeVideoFrameProcessorCallback(handle), "passthrough.binarypb"));
        // Each row is width, height and rotation; the second row changes only the rotation, and
        // the third changes the size as well.
        int[][] frames = {{320, 240, 0}, {320, 240, 90}, {640, 360, 270}};
        for (int[] f : frames) {
            System.out.println("processFrameBuffer " + f[0] + "x" + f[1] + ", rotation " + f[2]);
            // Stride is width*4; for example, 320x240 gives a 307200-byte array with stride 1280.
            processor.processFrameBuffer(new byte[f[0] * f[1] * 4], f[0] * 4, f[0], f[1], f[2]);
            // Each frame gets 200 ms for its result to reach the sink and be printed before the
            // next frame is sent.
            Thread.sleep(200);
        }
        processor.close();
        // The handle is released after the processor is closed, the reverse of the order in which
        // they were created.
        NativeVideoPipeline.releaseSink(handle);
    }
}
