/*
 * Runs the video-session activity under Robolectric against a local portal server, with a second
 * OpenTok session acting as the counselor on the same session id. Each test starts the portal
 * server and points the "api.origin" system property at its origin, then stops it and clears the
 * property afterwards. The counselor helper adds every stream it receives or loses to the shared
 * seen list, tagged with that stream's connection data, and the tests compare that list to what
 * the client side should have done. The main looper is idled after each step so that queued SDK
 * callbacks have run before anything is asserted.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galmetor.videosession.VideoSession;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the counselor's listener; JUnit builds a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built so that code reading "api.origin" sees this
        // server.
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
    }

    @After
    public void tearDown() {
        PortalServer.stop();
        System.clearProperty("api.origin");
    }

    /** The counselor's side of the call: records what it sees of the other connections. */
    private Session counselor(String sessionId) {
        // Uses the same key "k1" that the denied-permission test puts in its Intent, so both sides
        // join the same session.
        Session session = new Session(app, "k1", sessionId);
        session.setSessionListener(new Session.SessionListener() {
            public void onConnected(Session s) { }
            public void onDisconnected(Session s) { }
            // Records the other side's connection data, so a client publish shows up here as
            // "received user_type=client".
            public void onStreamReceived(Session s, Stream stream) { seen.add("received " + stream.getConnection().getData()); }
            public void onStreamDropped(Session s, Stream stream) { seen.add("dropped " + stream.getConnection().getData()); }
            public void onError(Session s, OpentokError e) { seen.add("error"); }
        });
        // The connection data is URL-encoded, with %3D standing for '=', and gives this side the
        // counselor type.
        session.connect("connection_data=user_type%3Dcounselor");
        return session;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including SDK callbacks posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clientAcceptConnectsPublishesShowsFirstRemoteStreamAndEndsOnLeave() {
        // Following a portal link with client_accept=true and the credentials for "vs1" must
        // resolve to the VideoSession activity.
        Intent intent = PortalLink.follow("client_accept=true" + String.format(PortalLink.CREDENTIALS, "vs1"));
        assertEquals(VideoSession.class.getName(), intent.getComponent().getClassName());
        // Granting both permissions before the activity is built lets it connect without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Session counselor = counselor("vs1");
        idle();
        // The counselor publishes before the client joins, so the client finds a stream already in
        // the session.
        Publisher camera = new Publisher(app, "Counselor");
        counselor.publish(camera);
        idle();

        VideoSession call = Robolectric.buildActivity(VideoSession.class, intent).setup().get();
        idle();
        ViewGroup remote = call.findViewById(R.id.sessionSubscriberContainer);
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.sessionPublisherContainer)).getChildCount());
        // Exactly one stream is seen, carrying client connection data, so the activity published
        // its camera once.
        assertEquals(List.of("received user_type=client"), seen);
        assertEquals(1, remote.getChildCount());

        // A second remote stream is not shown; dropping the shown one clears the view.
        Publisher second = new Publisher(app, "Other");
        counselor.publish(second);
        idle();
        // Still one child: the view keeps the first remote stream and ignores the second.
        assertEquals(1, remote.getChildCount());
        counselor.unpublish(camera);
        idle();
        // Unpublishing the stream that is shown empties the view, even though the second stream is
        // still live.
        assertEquals(0, remote.getChildCount());

        call.findViewById(R.id.leaveButton).performClick();
        idle();
        assertTrue(call.isFinishing());
        // Leaving ends the client's publish, so the counselor also sees it dropped.
        assertEquals(List.of("received user_type=client", "dropped user_type=client"), seen);
    }

    @Test
    public void deniedPermissionEndsTheCallUnconnected() {
        // The Intent is built by hand, and no permissions are granted, so the activity has to ask
        // for them.
        Intent intent = new Intent(app, VideoSession.class).putExtra("apiKey", "k1")
                .putExtra("sessionId", "vs2").putExtra("token", "connection_data=x");
        counselor("vs2");
        VideoSession call = Robolectric.buildActivity(VideoSession.class, intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(call).getLastRequestedPermission().requestedPermissions[0]);
        // A result of 0 grants the camera and -1 denies the microphone; one denial is enough to
        // end the call.
        call.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {0, -1});
        idle();
        assertTrue(call.isFinishing());
        // An empty list shows the activity never published, so it never reached the session.
        assertTrue(seen.isEmpty());
    }
}
