/*
 * Walks the device-test screens as a user would, from the camera check to the microphone check,
 * the bandwidth check and Troubleshooting. Each screen is built from the intent the previous one
 * started. Camera, microphone and permission results are injected through Robolectric shadows, and
 * simulated time is advanced on the main looper. A second OpenTok session, created by watch,
 * records when the test's stream appears and disappears. Session, permission and button assertions
 * show which credentials travel between screens and when the session is left.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import common.CameraPreview;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;

/**
 * The device test: VideoTest, AudioTest, NetworkTest and Troubleshooting. The app's classes are
 * instrumented so that NetworkTest's System.currentTimeMillis reads the same fake clock that
 * drives the OpenTok stand-in's stats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmetor")
public class DeviceTestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the session that watch creates, in the order its stream events arrive.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
    }

    @After
    public void tearDown() {
        PortalServer.stop();
        System.clearProperty("api.origin");
        // Tests may set this property to make the link slow. Clearing it gives each test the
        // default link again.
        System.clearProperty("opentok.link.bitrate");
    }

    private Intent credentials(Class<?> screen, String sessionId) {
        // The token contains user_type=client, URL-encoded, so tests can check that it is passed
        // unchanged from screen to screen.
        return new Intent(app, screen).putExtra("apiKey", "k1").putExtra("sessionId", sessionId)
                .putExtra("token", "connection_data=user_type%3Dclient");
    }

    /** Another connection of the session, which sees the test's stream come and go. */
    private void watch(String sessionId) {
        Session session = new Session(app, "k1", sessionId);
        session.setSessionListener(new Session.SessionListener() {
            public void onConnected(Session s) { }
            public void onDisconnected(Session s) { }
            public void onStreamReceived(Session s, Stream stream) { seen.add("received"); }
            public void onStreamDropped(Session s, Stream stream) { seen.add("dropped"); }
            public void onError(Session s, OpentokError e) { }
        });
        // This connection uses its own token, so its events come only from other connections'
        // streams, which here is the screen under test.
        session.connect("connection_data=watcher");
    }

    private static void idle(int seconds) {
        // Advances simulated main-looper time. The stats and verdict timers run on this time
        // rather than on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden view reads as "", so an assertion of "" means the text is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Fails unless the click started the expected screen, and returns that intent so its extras
     * can be checked.
     */
    private static Intent click(Activity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void deviceTestRunsFromCameraThroughMicrophoneToSufficientBandwidth() {
        // A portal link with video_test=true and the "dt1" credentials resolves to VideoTest.
        Intent intent = PortalLink.follow("video_test=true" + String.format(PortalLink.CREDENTIALS, "dt1"));
        assertEquals(VideoTest.class.getName(), intent.getComponent().getClassName());
        // The back camera is registered at id 0 and the front camera at id 1. The later check of
        // id 1 shows the front camera is chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        ActivityController<VideoTest> videoScreen = Robolectric.buildActivity(VideoTest.class, intent).setup();
        VideoTest video = videoScreen.get();
        FrameLayout frame = video.findViewById(R.id.cameraPreview);
        // No preview is added until the camera permission, which is requested first, is granted.
        assertEquals(0, frame.getChildCount());
        assertEquals(Manifest.permission.CAMERA, shadowOf(video).getLastRequestedPermission().requestedPermissions[0]);
        // Both permissions are granted up front, so the microphone screen later needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        video.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        CameraPreview preview = (CameraPreview) frame.getChildAt(0);
        // The fake surface never calls its callbacks by itself, so surfaceCreated is called by
        // hand to start the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(video, "camera");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());

        // Moving on releases the camera before the next screen opens.
        Intent audioIntent = click(video, R.id.nextButton, AudioTest.class);
        assertTrue(shadowOf(camera).isReleased());
        // Coming back to VideoTest opens a new Camera and keeps a single preview child. Pausing
        // releases that camera too.
        videoScreen.pause().stop().restart().start().resume();
        Camera reopened = ReflectionHelpers.getField(video, "camera");
        assertEquals(1, frame.getChildCount());
        videoScreen.pause();
        assertTrue(reopened != camera && shadowOf(reopened).isReleased());
        // Every sample is 8000, a steady loud level, so one second is enough for the "we can hear
        // you" verdict.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                Arrays.fill(samples, offset, offset + size, (short) 8000);
                return size;
            }
        });
        AudioTest audio = Robolectric.buildActivity(AudioTest.class, audioIntent).setup().get();
        idle(1);
        assertEquals(app.getString(R.string.audio_test_we_can_hear_you), text(audio, R.id.statusTextView));

        // The credentials from the original link reach NetworkTest unchanged.
        Intent networkIntent = click(audio, R.id.nextButton, NetworkTest.class);
        assertEquals(intent.getStringExtra("token"), networkIntent.getStringExtra("token"));
        assertEquals("dt1", networkIntent.getStringExtra("sessionId"));
        watch("dt1");
        NetworkTest network = Robolectric.buildActivity(NetworkTest.class, networkIntent).setup().get();
        // By 15 s the watcher has received the test's stream, but no verdict is shown yet.
        idle(15);
        assertEquals(List.of("received"), seen);
        assertEquals("", text(network, R.id.statusTextView));
        // By 18 s the verdict is sufficient bandwidth and the screen has left the session, so the
        // stream is dropped.
        idle(3);
        assertEquals(app.getString(R.string.sufficient_bandwidth), text(network, R.id.statusTextView));
        assertEquals(List.of("received", "dropped"), seen);
        click(network, R.id.nextButton, MainActivity.class);
    }

    @Test
    public void weakLinkTurnsVideoOffThenGivesTheAudioVerdictAt20Seconds() {
        // Set before NetworkTest starts, so its session publishes at 100000 bit/s from the start.
        System.setProperty("opentok.link.bitrate", "100000");
        watch("dt2");
        NetworkTest network = Robolectric.buildActivity(NetworkTest.class, credentials(NetworkTest.class, "dt2")).setup().get();
        // At 18 s the low-bandwidth verdict, the audio-only hint and the error view are shown
        // while the stream is still published.
        idle(18);
        assertEquals(app.getString(R.string.low_bandwidth), text(network, R.id.statusTextView));
        assertEquals(app.getString(R.string.try_monitoring_audio_only), text(network, R.id.messageTextView));
        assertEquals(View.VISIBLE, network.findViewById(R.id.networkScreenErrorView).getVisibility());
        assertEquals(List.of("received"), seen);
        // At 20 s the audio verdict replaces them and the stream is dropped.
        idle(2);
        assertEquals(app.getString(R.string.audio_sufficient_bandwidth), text(network, R.id.statusTextView));
        assertEquals(List.of("received", "dropped"), seen);
    }

    @Test
    public void nextAndTroubleshootingLeaveTheSessionAndErrorsShowTheErrorView() {
        watch("dt3");
        NetworkTest network = Robolectric.buildActivity(NetworkTest.class, credentials(NetworkTest.class, "dt3")).setup().get();
        idle(5);
        // Next leaves the session within a second, before any verdict.
        click(network, R.id.nextButton, MainActivity.class);
        idle(1);
        assertEquals(List.of("received", "dropped"), seen);

        seen.clear();
        watch("dt4");
        network = Robolectric.buildActivity(NetworkTest.class, credentials(NetworkTest.class, "dt4")).setup().get();
        idle(5);
        // Troubleshooting receives all three credentials and the session is left. Twenty seconds
        // later NetworkTest has still shown no verdict.
        Intent tips = click(network, R.id.troubleshootingButton, Troubleshooting.class);
        assertEquals("k1", tips.getStringExtra("apiKey"));
        assertEquals("dt4", tips.getStringExtra("sessionId"));
        assertEquals("connection_data=user_type%3Dclient", tips.getStringExtra("token"));
        idle(20);
        assertEquals(List.of("received", "dropped"), seen);
        assertEquals("", text(network, R.id.statusTextView));

        // An empty token makes the screen show its error view within a second. This session has no
        // watcher.
        network = Robolectric.buildActivity(NetworkTest.class, credentials(NetworkTest.class, "dt5").putExtra("token", ""))
                .setup().get();
        idle(1);
        assertEquals(View.VISIBLE, network.findViewById(R.id.networkScreenErrorView).getVisibility());

        seen.clear();
        watch("dt7");
        ActivityController<NetworkTest> rotated = Robolectric.buildActivity(NetworkTest.class, credentials(NetworkTest.class, "dt7")).setup();
        idle(5);
        // Destroying the activity without a button press also drops the stream.
        rotated.pause().stop().destroy();
        idle(1);
        assertEquals(List.of("received", "dropped"), seen);
    }

    @Test
    public void cameraDenialLeadsToTroubleshootingWhichRerunsTheVideoTestOrGoesBack() {
        VideoTest video = Robolectric.buildActivity(VideoTest.class, credentials(VideoTest.class, "dt6")).setup().get();
        // A result of -1 means the camera was denied, and the screen shows a snackbar in place of
        // a preview.
        video.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        // The snackbar's action is the second child of the text's parent, and clicking it opens
        // Troubleshooting.
        TextView snackbar = video.findViewById(R.id.snackbar_text);
        assertEquals(app.getString(R.string.camera_access_required), snackbar.getText().toString());
        ((ViewGroup) snackbar.getParent()).getChildAt(1).performClick();
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(Troubleshooting.class.getName(), intent.getComponent().getClassName());

        Troubleshooting tips = Robolectric.buildActivity(Troubleshooting.class, intent).setup().get();
        int[] bullets = {R.id.bullet1TextView, R.id.bullet2TextView, R.id.bullet3TextView, R.id.bullet4TextView};
        int[] texts = {R.string.they_can_hear_you_but_not_see_you, R.string.they_notice_your_video_cutting_in_and_out,
                R.string.they_cant_hear_you, R.string.they_notice_your_audio_cutting_in_and_out};
        // Each of the four bullets must be visible with its text, in this order.
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getString(texts[i]), text(tips, bullets[i]));
        }
        // Running the video test again passes the same session and token.
        Intent rerun = click(tips, R.id.videoTestButton, VideoTest.class);
        assertEquals("dt6", rerun.getStringExtra("sessionId"));
        assertEquals("connection_data=user_type%3Dclient", rerun.getStringExtra("token"));
        click(tips, R.id.backButton, MainActivity.class);

        // The permission is now granted, but this test registers no camera info, so no preview is
        // added.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VideoTest noFrontCamera = Robolectric.buildActivity(VideoTest.class, rerun).setup().get();
        assertEquals(0, ((FrameLayout) noFrontCamera.findViewById(R.id.cameraPreview)).getChildCount());
    }
}
