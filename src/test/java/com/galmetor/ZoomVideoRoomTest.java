/*
 * Tests ZoomVideoRoom against ZoomVideoSDK, whose host hooks (hostReset, hostJoin, hostLeave) add
 * or remove other participants, and against a local portal server that records the forms posted to
 * it. setUp resets the SDK, registers two cameras, points "api.origin" at the portal and fetches a
 * CSRF token with a session cookie, so the room posts with a token that server issued. launch
 * builds the room the same way the app does: it calls the bridge's startVideoRoom and replays the
 * Intent that call started. Because those posts arrive asynchronously, awaitPost polls for them,
 * and the main looper is idled after each SDK event before views are checked.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.galmetor.zoomvideoroom.ZoomVideoRoom;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.ApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

import us.zoom.internal.ZoomVideoSDKUserImpl;
import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKUser;

@RunWith(RobolectricTestRunner.class)
public class ZoomVideoRoomTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /**
     * Fetched fresh in every setUp and placed in the launch payload as csrf_token.
     */
    private String csrf;
    private ZoomVideoRoom room;

    @Before
    public void setUp() throws Exception {
        // Clears any session or participants left over from the previous test.
        ZoomVideoSDK.hostReset();
        ShadowCamera.clearCameraInfo();
        // Registers cameras facing 0 and 1, so the camera-switch test has two devices to move
        // between.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
        // The cookie is set for the portal's domain before the token request, so that request
        // carries the client session.
        CookieManager.getInstance().setCookie("https://www.counseling.example", "client_ms=s1");
        String body = new ApiClient().get("https://www.counseling.example/api/csrftoken").get().body().string();
        csrf = new JSONObject(body).getString("csrf_token");
    }

    @After
    public void tearDown() {
        PortalServer.stop();
        System.clearProperty("api.origin");
    }

    /** Opens the room from the Intent that the bridge's startVideoRoom sends for provider "zoom". */
    private ActivityController<ZoomVideoRoom> launch(String userType, String... granted) throws Exception {
        // Grants only the permissions listed; with none listed, permissions stay as the test last
        // set them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // session_id "room-7" is the id the host hooks use to add participants to this room.
        JSONObject data = new JSONObject().put("api_id", "").put("session_id", "room-7").put("token", "jwt")
                .put("room_id", "r7").put("join_id", "j7").put("csrf_token", csrf).put("user_type", userType)
                .put("provider", "zoom").put("fresh_bh_sounds_v1", "false").put("gradient_client", "false")
                .put("has_session_snap_feature", true).put("session_snap_enabled", true);
        // Any plain Activity can host the bridge here; only the Intent it starts is used.
        new WebAppInterface(new WebView(host), host, host, FirebaseAnalytics.getInstance(host)).startVideoRoom(data.toString());
        // The application's shadow is read because the bridge was given a separate host activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ZoomVideoRoom> controller = Robolectric.buildActivity(ZoomVideoRoom.class, intent).setup();
        room = controller.get();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> awaitPost(String action) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, and returns the first recorded
        // form whose action matches.
        for (int i = 0; i < 500; i++) {
            for (Map<String, String> form : PortalServer.posts()) {
                if (action.equals(form.get("action"))) {
                    return form;
                }
            }
            Thread.sleep(10);
        }
        // fail throws, so the null return after it is never reached.
        fail("no " + action);
        return null;
    }

    private static int boundUser(View view) {
        // Reads the renderer stored in the view's tag; an unbound view reports -1, as the partner
        // check shows.
        return ((SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG)).getUserId();
    }

    private static int id(ZoomVideoSDKUser user) {
        return ((ZoomVideoSDKUserImpl) user).getInternalId();
    }

    @Test
    public void joinsAsTheRoleShowsTheCounselorWhileThereAndLeavesWhenAPrimaryJoins() throws Exception {
        launch("partner", CAMERA, MIC);
        ZoomVideoSDKUser me = ZoomVideoSDK.getInstance().getSession().getMySelf();
        assertTrue(ZoomVideoSDK.getInstance().isInSession());
        assertEquals("partner", me.getUserName());
        // The publish report carries the SDK session id, this user's id and the join id from the
        // launch payload.
        Map<String, String> start = awaitPost("start_publishing");
        assertEquals(ZoomVideoSDK.getInstance().getSession().getSessionID(), start.get("session_connection_id"));
        assertEquals(me.getUserID(), start.get("publisher_stream_id"));
        assertEquals("j7", start.get("join_id"));
        View self = ((ViewGroup) room.findViewById(R.id.self_container)).getChildAt(0);
        assertEquals(id(me), boundUser(self));
        // The user's own video sits in self_container, and the partner slot stays unbound.
        assertEquals(-1, boundUser(room.findViewById(R.id.videoView_partner)));
        View waiting = room.findViewById(R.id.waiting_container);
        View counselor = room.findViewById(R.id.counselor_container);
        assertEquals(View.VISIBLE, waiting.getVisibility());

        ZoomVideoSDKUser remote = ZoomVideoSDK.hostJoin("room-7", "counselor");
        idle();
        // When a counselor joins, the counselor view is bound to it and the user's own binding
        // stays in place.
        assertEquals(id(remote), boundUser(room.findViewById(R.id.videoView_counselor)));
        assertEquals(id(me), boundUser(self));
        assertEquals(View.VISIBLE, counselor.getVisibility());
        assertEquals(View.GONE, waiting.getVisibility());

        ZoomVideoSDK.hostLeave("room-7", "counselor");
        idle();
        // When the counselor leaves, its container becomes INVISIBLE rather than GONE, and the
        // waiting view returns.
        assertEquals(View.INVISIBLE, counselor.getVisibility());
        assertEquals(View.VISIBLE, waiting.getVisibility());

        ZoomVideoSDK.hostJoin("room-7", "primary");
        idle();
        // A primary joining makes this partner leave the session, finish and post leave_app.
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
        assertTrue(room.isFinishing());
        assertEquals("j7", awaitPost("leave_app").get("join_id"));
    }

    @Test
    public void asksOnlyForMissingPermissionsAndEndsOnDenialUnlessARationaleIsDue() throws Exception {
        // Only the microphone is granted, so the request asks for the camera alone, with code 1,
        // and the session is not joined until it is granted.
        launch("primary", MIC);
        room.findViewById(R.id.button_audio).performClick();
        assertEquals(CAMERA, shadowOf(room).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(room).getLastRequestedPermission().requestCode);
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
        room.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(ZoomVideoSDK.getInstance().isInSession());

        // With both permissions denied, one request covers both, with code 3.
        ZoomVideoSDK.hostReset();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, MIC);
        launch("primary");
        assertEquals(3, shadowOf(room).getLastRequestedPermission().requestCode);
        // Because a rationale is due for the microphone, denial shows a dialog, and its positive
        // button asks again with the same code instead of ending.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        room.onRequestPermissionsResult(3, new String[] {CAMERA, MIC}, denied);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, shadowOf(room).getLastRequestedPermission().requestCode);
        assertFalse(room.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        // Once no rationale is due, denial finishes the room with a toast, and the session is
        // never joined.
        room.onRequestPermissionsResult(3, new String[] {CAMERA, MIC}, denied);
        assertTrue(room.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
    }

    @Test
    public void controlsMuteSwitchCameraLeaveAndHideAfterSevenSecondsWithTheSnapPanel() throws Exception {
        launch("primary", CAMERA, MIC);
        ImageButton mic = room.findViewById(R.id.button_audio);
        View controls = room.findViewById(R.id.controls_layout);
        ZoomVideoSDKUser me = ZoomVideoSDK.getInstance().getSession().getMySelf();

        // Each tap flips mute on the user's audio and swaps the icon between mic_off and mic_on.
        mic.performClick();
        assertTrue(me.getAudioStatus().isMuted());
        assertEquals(R.drawable.ic_mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        assertFalse(me.getAudioStatus().isMuted());
        assertEquals(R.drawable.ic_mic_on, shadowOf(mic.getDrawable()).getCreatedFromResId());

        String before = selectedCamera();
        room.findViewById(R.id.button_video).performClick();
        // Tapping the video button moves selection to the other registered camera.
        assertFalse(before.equals(selectedCamera()));

        View snap = room.findViewById(R.id.session_snap_layout);
        View self = ((ViewGroup) room.findViewById(R.id.self_container)).getChildAt(0);
        // Controls hide 7000 ms after launch: still visible at 6900 ms, gone after 100 ms more,
        // and the snap panel hides with them because snap is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(6900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, snap.getVisibility());
        // Tapping the user's own video toggles both the controls and the snap panel.
        self.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, snap.getVisibility());
        self.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, snap.getVisibility());
        self.performClick();

        room.findViewById(R.id.button_leave).performClick();
        idle();
        assertTrue(room.isFinishing());
        // Leaving posts leave_app with the join id from the launch payload.
        assertEquals("j7", awaitPost("leave_app").get("join_id"));
    }

    @Test
    public void staysInTheCallWhilePausedAndLetsGoOfTheSdkAndAudioWhenDestroyed() throws Exception {
        ActivityController<ZoomVideoRoom> controller = launch("primary", CAMERA, MIC);
        // Pausing and stopping keep the SDK session, so a backgrounded call goes on.
        controller.pause().stop();
        idle();
        assertTrue(ZoomVideoSDK.getInstance().isInSession());
        assertFalse(room.isFinishing());
        controller.restart().resume().pause().stop().destroy();
        // After destroy, a primary joining no longer finishes the room.
        ZoomVideoSDK.hostJoin("room-7", "primary");
        idle();
        assertFalse(room.isFinishing());
        AudioManager audio = room.getSystemService(AudioManager.class);
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), true);
        // A Bluetooth SCO device added after destroy is not made the communication device.
        assertNull(audio.getCommunicationDevice());
    }

    /**
     * Returns the id of the camera the SDK marks as selected, or null if none is.
     */
    private static String selectedCamera() {
        for (ZoomVideoSDKCameraDevice device : ZoomVideoSDK.getInstance().getVideoHelper().getCameraList()) {
            if (device.isSelectedDevice()) {
                return device.getDeviceId();
            }
        }
        return null;
    }
}
