/*
 * Exercises VideoRoom end to end against the OpenTok library as it behaves in these tests. setUp
 * starts PortalServer, fetches a CSRF token through ApiClient and registers RoomService's binder.
 * open then launches the room the way the portal page does, through WebAppInterface.startVideoRoom
 * and the Intent that starts. Other participants are Peer objects joining the same random session
 * id, so their publishing and unpublishing drive the room's stream callbacks. Helpers pump the
 * main looper, look up views and fragments, and poll PortalServer for form posts, which arrive off
 * the main thread.
 */
package com.galmetor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmetor.videoroom.CallControlsFragment;
import com.galmetor.videoroom.RoomService;
import com.galmetor.videoroom.SubscriberFragment;
import com.galmetor.videoroom.VideoQualityFragment;
import com.galmetor.videoroom.VideoRoom;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import gestures.SwipeTouchListener;
import network.ApiClient;
import portal.PortalServer;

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
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** VideoRoom on the OpenTok stand-in, the other participants being second sessions of the same id. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance per test, so every test gets a fresh session and peers from one
     * test never meet another test's call.
     */
    private final String sessionId = "s-" + UUID.randomUUID();
    /**
     * Filled in setUp from the portal's reply; open passes it to the room, and tests compare
     * posted forms against it.
     */
    private String csrf;
    /**
     * Reassigned by every open, so tests that open twice act on the latest room only.
     */
    private ActivityController<VideoRoom> controller;
    private VideoRoom room;

    /** Another participant: a second connection to the call's session. */
    private class Peer implements Session.SessionListener {
        /**
         * Same api key and session id as open's JSON, so this peer and the room join one session.
         */
        final Session session = new Session(app, "key", sessionId);
        /**
         * The streams this connection is currently told about, kept in arrival order and shrunk as
         * streams drop.
         */
        final List<Stream> streams = new ArrayList<>();

        Peer(String userType) {
            // Set before connect so no callback from the connection is lost.
            session.setSessionListener(this);
            // The token's connection data carries the given user type, just as the room's own
            // token carries primary.
            session.connect(token(userType));
        }

        Publisher publish(Publisher publisher) {
            session.publish(publisher);
            // Idling here lets the room handle the new stream before the caller asserts on it.
            idle();
            return publisher;
        }

        Publisher publish(String name) {
            return publish(new Publisher(app, name));
        }

        public void onStreamReceived(Session s, Stream stream) { streams.add(stream); }
        public void onStreamDropped(Session s, Stream stream) { streams.remove(stream); }
        public void onConnected(Session s) {}
        public void onDisconnected(Session s) {}
        public void onError(Session s, OpentokError error) {}
    }

    @Before
    public void setUp() throws Exception {
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
        // The cookie sits on the portal origin before the token request runs, which already goes
        // to PortalServer because api.origin was just set.
        CookieManager.getInstance().setCookie("https://www.portal.example", "client_ms=s1");
        // The second get() waits for the reply; the csrf_token field of its JSON body is kept for
        // open and the assertions.
        String body = new ApiClient().get("https://www.portal.example/api/csrftoken").get().body().string();
        csrf = new JSONObject(body).getString("csrf_token");
        // Binding RoomService hands back its binder, as Android would.
        RoomService service = Robolectric.setupService(RoomService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RoomService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Both properties are cleared so neither this test's server origin nor a bitrate set by
        // weakLink leaks into the next test.
        PortalServer.stop();
        System.clearProperty("api.origin");
        System.clearProperty("opentok.link.bitrate");
    }

    private static String token(String userType) {
        // Example: token("guest") gives connection_data=user_type%3Dguest, the inner = being
        // URL-encoded.
        return "connection_data=" + URLEncoder.encode("user_type=" + userType, StandardCharsets.UTF_8);
    }

    /** Starts VideoRoom as the portal page does, through WebAppInterface.startVideoRoom; data holds overrides. */
    private void open(Object... data) throws Exception {
        // Defaults describe a primary user of this session with fresh sounds and the gradient
        // waiting room both off.
        JSONObject json = new JSONObject().put("api_id", "key").put("session_id", sessionId)
                .put("token", token("primary")).put("room_id", "r1").put("join_id", "j1").put("csrf_token", csrf)
                .put("user_type", "primary").put("provider", "tokbox").put("fresh_bh_sounds_v1", "false")
                .put("gradient_client", "false");
        // data is read as key, value pairs, so open("gradient_client", "true") replaces that
        // default; an odd count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < data.length; i += 2) {
            json.put((String) data[i], data[i + 1]);
        }
        // A bare, unstarted Activity is enough to host WebAppInterface here.
        Activity main = Robolectric.buildActivity(Activity.class).get();
        new WebAppInterface(new WebView(main), app, main, FirebaseAnalytics.getInstance(app)).startVideoRoom(json.toString());
        // startVideoRoom's Intent is taken from the application's record of started activities and
        // launched through a controller, so tests can drive the room's lifecycle themselves.
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoRoom.class, intent).setup();
        room = controller.get();
        // Runs the work posted while the room was created, started and resumed.
        idle();
    }

    private void grant() {
        // Called before open, it lets the room publish at once; without it the room asks for
        // permissions and has no publisher.
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
    }

    /** Runs what is due; with the choreographer paused, a frame passes too, so the layout pass runs. */
    private static void idle() {
        // With the choreographer running, 0 ms runs only the tasks already due and does not move
        // the clock.
        ShadowLooper.idleMainLooper(ShadowChoreographer.isPaused() ? 20 : 0, TimeUnit.MILLISECONDS);
    }

    private static void advance(long ms) {
        // Moves the looper clock forward by ms and runs every task due in that span, for timers
        // and delayed posts.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private <T extends View> T view(int id) {
        return room.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(int id) {
        // Unchecked: the type the caller assigns to must match the fragment at that id, or a
        // ClassCastException is thrown at the call site.
        return (T) room.getSupportFragmentManager().findFragmentById(id);
    }

    private void click(int fragmentId, int buttonId) {
        // Fails with a NullPointerException if the fragment has no view or the view lacks that
        // button.
        fragment(fragmentId).getView().findViewById(buttonId).performClick();
        idle();
    }

    private static View parent(View view) {
        return (View) view.getParent();
    }

    /** The portal's record of the first accepted video-room POST with this action. */
    private static Map<String, String> post(String action) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, since the room posts from a background
        // thread; the first matching form in posts() order is returned.
        for (int i = 0; i < 500; i++) {
            for (Map<String, String> form : PortalServer.posts()) {
                if (action.equals(form.get("action"))) {
                    return form;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + action + " post");
    }

    /** The link the stand-in's subscribers simulate: weak enough to drop video, or fine. */
    private static void weakLink(boolean weak) {
        // Two settings a tenfold step apart, 100000 against 1000000; only one of them is ever set
        // at a time.
        System.setProperty("opentok.link.bitrate", weak ? "100000" : "1000000");
        // One simulated second passes so the room's subscribers can react to the new link.
        advance(1000);
    }

    private VideoQualityFragment counselorQuality() {
        return fragment(R.id.stats_fragment_top);
    }

    private String badge(VideoQualityFragment quality) {
        // The text gets " hidden" appended when the view is not visible, so one string comparison
        // checks text and visibility together.
        TextView text = (TextView) quality.getLayout();
        return text.getText() + (text.getVisibility() == VISIBLE ? "" : " hidden");
    }

    private void rotate(String qualifiers) {
        // Qualifiers such as "+land" are added to the current configuration; configurationChange
        // then delivers the change to the room as Android would.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        idle();
    }

    @Test
    public void joinPublishesTheCameraAndReportsStartPublishing() throws Exception {
        grant();
        Peer counselor = new Peer("counselor");
        open();
        // Index 0 is the room's own camera: the counselor connected before open and publishes
        // nothing itself.
        Stream mine = counselor.streams.get(0);
        assertEquals("primary", mine.getName());
        // The publisher's view is a direct child of publisher_container.
        assertSame(view(R.id.publisher_container), parent(room.getPublisher().getView()));
        Map<String, String> form = post("start_publishing");
        assertEquals(mine.getConnection().getConnectionId(), form.get("session_connection_id"));
        assertEquals(mine.getStreamId(), form.get("publisher_stream_id"));
        assertEquals("j1", form.get("join_id"));
        assertEquals(csrf, form.get("csrf_token"));
        // Null because grant ran before open, so no permission request was made.
        assertNull(shadowOf(room).getLastRequestedPermission());
        // The loader stays up while no other participant publishes.
        assertEquals(VISIBLE, view(R.id.LayoutLoader).getVisibility());
        assertNull(fragment(R.id.room_r));
    }

    @Test
    public void missingPermissionsAloneAreAskedForWithRequestOneTwoOrThree() throws Exception {
        // Parallel rows: nothing granted asks for both with code 3, only CAMERA granted asks for
        // RECORD_AUDIO with 2, only RECORD_AUDIO granted asks for CAMERA with 1.
        String[][] granted = {{}, {CAMERA}, {RECORD_AUDIO}};
        String[][] asked = {{CAMERA, RECORD_AUDIO}, {RECORD_AUDIO}, {CAMERA}};
        int[] codes = {3, 2, 1};
        for (int i = 0; i < codes.length; i++) {
            // Reset each round, since grants from the previous round persist on the application.
            shadowOf(app).denyPermissions(CAMERA, RECORD_AUDIO);
            shadowOf(app).grantPermissions(granted[i]);
            open();
            // Each round opens a new room, so the shadow read here belongs to that round's room.
            assertEquals(codes[i], shadowOf(room).getLastRequestedPermission().requestCode);
            assertArrayEquals(asked[i], shadowOf(room).getLastRequestedPermission().requestedPermissions);
            assertNull(room.getPublisher());
        }
    }

    @Test
    public void denialEndsWithAToastOrOffersTheDialogAgainWhenARationaleIsDue() throws Exception {
        String[] both = {CAMERA, RECORD_AUDIO};
        open();
        // Both denied with no rationale due: the room shows the toast, finishes and posts
        // leave_app with the token.
        room.onRequestPermissionsResult(3, both, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permissions_required), ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        assertEquals(csrf, post("leave_app").get("csrf_token"));

        open();
        // The second room sees RECORD_AUDIO granted and a rationale due for CAMERA, so the denial
        // brings up the dialog instead of finishing.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        room.onRequestPermissionsResult(3, both, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.requires_permissions), shadowOf(dialog).getMessage().toString());
        // Clicking the positive button asks again for CAMERA alone, hence request code 1, matching
        // the table in the previous test.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(room).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(CAMERA);
        // Granting that request lets the room build its publisher and stay open.
        room.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PERMISSION_GRANTED});
        idle();
        assertNotNull(room.getPublisher());
        assertFalse(room.isFinishing());
    }

    @Test
    public void streamsAreSubscribedByNameAndShownOnTheirFirstFrame() throws Exception {
        grant();
        open();
        Peer guest = new Peer("guest");
        // A stream named guest is neither counselor nor client: neither subscriber is set, yet the
        // loader still hides.
        Publisher guestCamera = guest.publish("guest");
        assertNull(room.getCounselorSubscriber());
        assertNull(room.getClientSubscriber());
        assertEquals(GONE, view(R.id.LayoutLoader).getVisibility());

        Peer counselor = new Peer("counselor");
        // Publishing with video off creates a subscriber whose view is not attached yet, while the
        // counselor spinner is already gone.
        Publisher camera = new Publisher(app, "counselor");
        camera.setPublishVideo(false);
        counselor.publish(camera);
        View counselorView = room.getCounselorSubscriber().getView();
        assertNull(counselorView.getParent());
        assertEquals(GONE, view(R.id.counselor_progress).getVisibility());
        // Turning video on delivers the first frame, which attaches the view to top_container.
        camera.setPublishVideo(true);
        idle();
        assertSame(view(R.id.top_container), parent(counselorView));

        Peer partner = new Peer("partner");
        Publisher partnerCamera = partner.publish("partner");
        assertSame(view(R.id.bottom_container), parent(room.getClientSubscriber().getView()));
        assertEquals(GONE, view(R.id.client_progress).getVisibility());

        // Dropping both named streams clears both subscribers while the guest stream keeps the
        // loader hidden.
        counselor.session.unpublish(camera);
        partner.session.unpublish(partnerCamera);
        idle();
        assertNull(room.getCounselorSubscriber());
        assertNull(room.getClientSubscriber());
        assertEquals(GONE, view(R.id.LayoutLoader).getVisibility());
        // The loader returns only once the last stream, the guest's, drops.
        guest.session.unpublish(guestCamera);
        idle();
        assertEquals(VISIBLE, view(R.id.LayoutLoader).getVisibility());
    }

    @Test
    public void gradientWaitingRoomAnimatesUntilAStreamArrivesAndAgainWhenTheLastDrops() throws Exception {
        // With the choreographer paused, frames follow the looper clock, so idle's 20 ms steps
        // drive the animators; open reads gradient_client as true.
        ShadowChoreographer.setPaused(true);
        grant();
        open("gradient_client", "true");
        ViewGroup gradient = view(R.id.gradient_waiting_room_layout);
        assertEquals(VISIBLE, gradient.getVisibility());
        assertEquals(GONE, view(R.id.LayoutLoader).getVisibility());
        assertEquals(7, gradient.getChildCount());
        // Both animators run from the start, while the plain loader stays hidden.
        assertTrue(room.rotationAnimator.isRunning() && room.gradientAnimator.isRunning());

        Peer counselor = new Peer("counselor");
        Publisher camera = counselor.publish("counselor");
        assertEquals(GONE, gradient.getVisibility());
        // A stream pauses the animators rather than ending them; dropping the last stream resumes
        // both and shows the gradient again.
        assertTrue(room.rotationAnimator.isPaused() && room.gradientAnimator.isPaused());
        counselor.session.unpublish(camera);
        idle();
        assertEquals(VISIBLE, gradient.getVisibility());
        assertTrue(room.rotationAnimator.isRunning() && !room.rotationAnimator.isPaused());
        assertTrue(room.gradientAnimator.isRunning() && !room.gradientAnimator.isPaused());
    }

    @Test
    public void controlsToggleOnTapSwitchCameraFlipAudioAndEndTheCall() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Two cameras, ids 0 and 1, so the camera button has one to switch to and back.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        grant();
        open();
        Peer counselor = new Peer("counselor");
        counselor.publish("counselor");
        new Peer("partner").publish("partner");
        SubscriberFragment counselorControls = fragment(R.id.subscriber_fragment_up);

        // Each tap toggles the call controls and the counselor's subscriber controls together: the
        // first tap hides both, the second shows both.
        room.getPublisher().getView().performClick();
        idle();
        assertFalse(((CallControlsFragment) fragment(R.id.controls)).isControlsVisible());
        assertFalse(counselorControls.isControlsVisible());
        room.getCounselorSubscriber().getView().performClick();
        idle();
        assertTrue(((CallControlsFragment) fragment(R.id.controls)).isControlsVisible());
        assertTrue(counselorControls.isControlsVisible());

        click(R.id.controls, R.id.call_controls_camera);
        assertEquals(1, room.getPublisher().getCameraId());
        click(R.id.controls, R.id.call_controls_camera);
        assertEquals(0, room.getPublisher().getCameraId());
        click(R.id.controls, R.id.call_controls_audio);
        assertFalse(room.getPublisher().getPublishAudio());
        // The subscriber panel's audio button turns off audio for both remote subscribers, not
        // just the counselor's.
        click(R.id.subscriber_fragment_up, R.id.subscriber_audio);
        assertFalse(room.getCounselorSubscriber().getSubscribeToAudio());
        assertFalse(room.getClientSubscriber().getSubscribeToAudio());

        // Ending the call drops the room's own stream, so the counselor is left seeing the
        // partner's stream alone.
        click(R.id.controls, R.id.call_controls_end);
        assertTrue(room.isFinishing());
        assertEquals("partner", counselor.streams.get(0).getName());
        assertEquals(1, counselor.streams.size());
        assertEquals("j1", post("leave_app").get("join_id"));
        AudioManager audio = room.getSystemService(AudioManager.class);
        // Destroying the room stops RoomService.
        controller.pause().stop().destroy();
        assertEquals(new ComponentName(app, RoomService.class), shadowOf(app).getNextStoppedService().getComponent());
        // A Bluetooth SCO output added after the room is gone does not become the communication
        // device.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), true);
        assertNull(audio.getCommunicationDevice());
    }

    @Test
    public void archiveShowsTheRecordingStatusAndLiftsThePreviewAboveIt() throws Exception {
        grant();
        open();
        new Peer("counselor").publish("counselor");
        // The static Session calls start and stop recording for everyone in this session id.
        Session.startArchive(sessionId, "archive");
        idle();
        assertEquals(VISIBLE, view(R.id.call_status_recording).getVisibility());
        // Margins are read while recording and after it stops; their difference must be exactly 40
        // dp in pixels.
        int lifted = ((ViewGroup.MarginLayoutParams) view(R.id.publisher_container).getLayoutParams()).bottomMargin;
        Session.stopArchive(sessionId);
        idle();
        assertEquals(GONE, view(R.id.call_status_layout).getVisibility());
        int lowered = ((ViewGroup.MarginLayoutParams) view(R.id.publisher_container).getLayoutParams()).bottomMargin;
        assertEquals(room.dpToPx(40), lifted - lowered);
    }

    @Test
    public void qualityWarningShowsMidLiftingItLowAndVideoOffForQualityTheAudioOverlayAndHigh() throws Exception {
        grant();
        open();
        Publisher camera = new Publisher(app, "counselor");
        // The counselor's publisher has audio fallback enabled, and that video-off behaviour is
        // what this test checks under a sustained weak link.
        camera.setAudioFallbackEnabled(true);
        new Peer("counselor").publish(camera);
        View counselorView = room.getCounselorSubscriber().getView();
        // One weak second shows the mid warning; the next good second leaves the low text, hidden.
        weakLink(true);
        assertEquals(app.getString(R.string.video_quality_mid), badge(counselorQuality()));
        weakLink(false);
        String low = app.getString(R.string.video_quality_low) + " hidden";
        assertEquals(low, badge(counselorQuality()));

        // Two weak seconds in a row switch to the high text, show the counseling_viewer overlay
        // and hide the counselor's video.
        weakLink(true);
        weakLink(true);
        assertEquals(app.getString(R.string.video_quality_high), badge(counselorQuality()));
        assertEquals(VISIBLE, view(R.id.counseling_viewer).getVisibility());
        assertEquals(GONE, counselorView.getVisibility());
        // One good second reverses all of that: low text hidden, overlay gone, video shown again.
        weakLink(false);
        assertEquals(low, badge(counselorQuality()));
        assertEquals(GONE, view(R.id.counseling_viewer).getVisibility());
        assertEquals(VISIBLE, counselorView.getVisibility());
    }

    @Test
    public void screenShareFillsTheScreenReportsRotationAndRestoresTheLayoutWhenDropped() throws Exception {
        grant();
        open();
        Peer counselor = new Peer("counselor");
        counselor.publish("counselor");
        View counselorView = room.getCounselorSubscriber().getView();
        // A screen share fills screen_container, moves the counselor into counselor_full_container
        // and hides top_container.
        Publisher share = counselor.publish(Publisher.screenShare(app, "screen"));
        ViewGroup screen = view(R.id.screen_container);
        // The share's view is taken as the last child added to screen_container.
        View shareView = screen.getChildAt(screen.getChildCount() - 1);
        assertEquals(VISIBLE, screen.getVisibility());
        assertEquals(GONE, view(R.id.screen_share_progress).getVisibility());
        assertSame(view(R.id.counselor_full_container), parent(counselorView));
        assertEquals(GONE, view(R.id.top_container).getVisibility());
        // Swipe listeners are set on both the share view and its container.
        assertTrue(shadowOf(shareView).getOnTouchListener() instanceof SwipeTouchListener);
        assertTrue(shadowOf(screen).getOnTouchListener() instanceof SwipeTouchListener);
        String notice = app.getString(R.string.screen_share_full_screen_notice);
        // The full-screen notice is shown as a snackbar; the rotation below removes it.
        assertEquals(notice, ((TextView) room.findViewById(R.id.snackbar_text)).getText().toString());

        // Rotating keeps the counselor and the share in their full-screen containers.
        rotate("+land");
        assertNull(room.findViewById(R.id.snackbar_text));
        assertSame(view(R.id.counselor_full_container), parent(counselorView));
        assertSame(view(R.id.screen_container), parent(shareView));
        String report = "GET /api/mobile/screenshare_orientation/landscape 200";
        // The orientation report is sent from a background thread, so PortalServer's request log
        // is polled for up to about five seconds.
        for (int i = 0; i < 500 && !PortalServer.requests().contains(report); i++) {
            Thread.sleep(10);
        }
        assertTrue(PortalServer.requests().contains(report));

        counselor.session.unpublish(share);
        // Half a second of looper time lets the room restore the normal layout after the share
        // drops.
        advance(500);
        assertEquals(GONE, view(R.id.screen_container).getVisibility());
        assertEquals(GONE, view(R.id.counselor_full_container).getVisibility());
        assertSame(view(R.id.top_container), parent(counselorView));
        assertEquals(VISIBLE, view(R.id.top_container).getVisibility());
    }

    @Test
    public void screenShareWithoutACounselorAndOneDroppedBeforeItsFirstFrameKeepTheLayout() throws Exception {
        grant();
        open();
        Peer counselor = new Peer("counselor");
        // A share arriving before any counselor still shows screen_container, and the counselor
        // who joins later goes straight into counselor_full_container.
        Publisher share = counselor.publish(Publisher.screenShare(app, "screen"));
        assertEquals(VISIBLE, view(R.id.screen_container).getVisibility());
        counselor.publish("counselor");
        View counselorView = room.getCounselorSubscriber().getView();
        assertSame(view(R.id.counselor_full_container), parent(counselorView));
        assertEquals(VISIBLE, view(R.id.counselor_full_container).getVisibility());

        counselor.session.unpublish(share);
        advance(500);
        // A share that never sends video is dropped before its first frame; the counselor must
        // stay in top_container afterwards.
        Publisher blank = Publisher.screenShare(app, "screen");
        blank.setPublishVideo(false);
        counselor.publish(blank);
        counselor.session.unpublish(blank);
        advance(500);
        assertSame(view(R.id.top_container), parent(counselorView));
    }

    @Test
    public void rotationRebuildsTheLayoutAndKeepsViewsAndControls() throws Exception {
        grant();
        // Booleans rather than strings here; these keys make the session snap layout present,
        // which is checked after rotating.
        open("has_session_snap_feature", true, "show_session_snap_v1_ui", true);
        Publisher camera = new Publisher(app, "counselor");
        camera.setAudioFallbackEnabled(true);
        new Peer("counselor").publish(camera);
        Peer partner = new Peer("partner");
        Publisher partnerCamera = partner.publish("partner");
        // State built before rotating: own mic off, counselor video off after two weak seconds,
        // partner video off.
        click(R.id.controls, R.id.call_controls_audio);
        weakLink(true);
        weakLink(true);
        partnerCamera.setPublishVideo(false);
        idle();

        // After the change the subscriber layout runs horizontally, and every view, overlay,
        // control and badge is back with the same state.
        rotate("+land");
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view(R.id.subscriber_layout)).getOrientation());
        assertSame(view(R.id.top_container), parent(room.getCounselorSubscriber().getView()));
        assertEquals(VISIBLE, view(R.id.counseling_viewer).getVisibility());
        assertSame(view(R.id.bottom_container), parent(room.getClientSubscriber().getView()));
        assertEquals(VISIBLE, view(R.id.client_viewer).getVisibility());
        assertSame(view(R.id.publisher_container), parent(room.getPublisher().getView()));
        assertFalse(room.getPublisher().getPublishAudio());
        assertEquals(VISIBLE, view(R.id.call_controls_layout).getVisibility());
        assertEquals(app.getString(R.string.video_quality_high), badge(counselorQuality()));
        assertNotNull(room.findViewById(R.id.session_snap_layout));

        // The partner is gone before rotating back, so only the counselor's state is carried over.
        partner.session.unpublish(partnerCamera);
        idle();
        // The link is still weak, so after returning to portrait the counselor's overlay stays
        // shown and its video hidden.
        rotate("+port");
        assertEquals(VISIBLE, view(R.id.counseling_viewer).getVisibility());
        assertEquals(GONE, room.getCounselorSubscriber().getView().getVisibility());
    }

    @Test
    public void pauseShowsTheCallNotificationThroughRoomServiceAndResumeRemovesIt() throws Exception {
        grant();
        open();
        new Peer("counselor").publish("counselor");
        View counselorView = room.getCounselorSubscriber().getView();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // Pausing starts RoomService, posts its call notification and detaches the counselor's
        // view.
        controller.pause();
        idle();
        Notification shown = shadowOf(notifications).getNotification(RoomService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.video_in_progess), shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(new ComponentName(app, RoomService.class), shadowOf(app).getNextStartedService().getComponent());
                assertNull(counselorView.getParent());

        // Resuming, then half a second of looper time, cancels the notification and reattaches the
        // view to top_container.
        controller.resume();
        advance(500);
        assertNull(shadowOf(notifications).getNotification(RoomService.NOTIFICATION_ID));
        assertSame(view(R.id.top_container), parent(counselorView));
    }

    @Test
    public void soundsPlayOnJoinRemoteMicChangesAndLeaveOnlyWhenEnabled() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // The provider is asked for every data source the room's players are given, so played
        // records each sound in order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        grant();
        // One round with sounds off, one with them on; the four expected entries all come from the
        // second round: join, mic off, mic on, then the sound at leave.
        for (String useSounds : new String[] {"false", "true"}) {
            open("fresh_bh_sounds_v1", useSounds);
            Publisher camera = new Peer("counselor").publish("counselor");
            camera.setPublishAudio(false);
            idle();
            camera.setPublishAudio(true);
            idle();
            controller.pause().stop().destroy();
        }
        List<DataSource> expected = new ArrayList<>();
        for (int sound : new int[] {R.raw.success_card_143344, R.raw.microphone_off_125380,
                R.raw.microphone_on_15888, R.raw.lobby_125252}) {
            // Each expected source is an android.resource URI built from the raw resource's
            // numeric id.
            expected.add(DataSource.toDataSource(app, Uri.parse("android.resource://com.galmetor/" + sound)));
        }
        assertEquals(expected, played);
    }

    @Test
    public void sessionSnapPanelShowsWithTheFeatureAndFollowsTheControls() throws Exception {
        grant();
        // With the feature and session_snap_enabled the panel shows at once and hides and
        // reappears with each publisher tap, as the controls do.
        open("has_session_snap_feature", true, "session_snap_enabled", true);
        View panel = view(R.id.session_snap_layout);
        assertEquals(VISIBLE, panel.getVisibility());
        room.getPublisher().getView().performClick();
        idle();
        assertEquals(GONE, panel.getVisibility());
        room.getPublisher().getView().performClick();
        idle();
        assertEquals(VISIBLE, panel.getVisibility());
        // Seven seconds of looper time with no tap hide the panel again.
        advance(7000);
        assertEquals(GONE, panel.getVisibility());
    }
}
