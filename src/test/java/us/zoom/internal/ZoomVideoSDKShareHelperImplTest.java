/*
 * Robolectric tests of the share helper. Every test resets the host side, initializes the SDK and
 * casts its share helper to the implementation class. The tests then check the int codes returned
 * by starting, locking and stopping a view, screen or external-source share. They also check that
 * another participant's share refuses ours until that participant leaves, and when an annotation
 * helper can be created and destroyed. The hostJoin, hostShare and hostLeave calls act as a second
 * participant in a named session, so no real peer is needed.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKSessionContext;
import us.zoom.sdk.ZoomVideoSDKShareSource;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoView;

@RunWith(RobolectricTestRunner.class)
public class ZoomVideoSDKShareHelperImplTest {
    private ZoomVideoSDKShareHelperImpl share;
    /**
     * A plain View built on the application context is all startShareView needs here.
     */
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // hostReset runs before initialize in every test, so each test starts from the same host
        // state.
        ZoomVideoSDK.hostReset();
        ZoomVideoSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new ZoomVideoSDKInitParams());
        share = (ZoomVideoSDKShareHelperImpl) ZoomVideoSDK.getInstance().getShareHelper();
    }

    /** Joins "room" with a counselor there who shares; gives a view that shows the counselor's share. */
    private ZoomVideoSDKVideoView otherShares() {
        // The counselor joins through the host side before we join, so that participant is already
        // in "room" when our joinSession runs.
        ZoomVideoSDKUser counselor = ZoomVideoSDK.hostJoin("room", "counselor");
        ZoomVideoSDKSessionContext context = new ZoomVideoSDKSessionContext();
        context.sessionName = "room";
        ZoomVideoSDK.getInstance().joinSession(context);
        // The flag true starts the counselor's share, which the share helper must then see as
        // another participant sharing.
        ZoomVideoSDK.hostShare("room", "counselor", true);
        // Runs the tasks queued on the main looper, so whatever the join and the share posted
        // there has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        ZoomVideoSDKVideoView shareView = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        // Subscribing a share canvas (first argument true) for the counselor ties shareView to the
        // counselor's share, and createAnnotationHelper is later given that view.
        new VideoCanvasProxy(true, (ZoomVideoSDKUserImpl) counselor)
                .subscribe(shareView, ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan);
        return shareView;
    }

    @Test
    public void shareView_startsLocksAndStops() {
        assertEquals(0, share.startShareView(view));
        assertTrue(share.isSharingOut());
        // A view share counts as sharing out but not as a screen share.
        assertFalse(share.isScreenSharingOut());
        assertEquals(0, share.lockShare(true));
        assertTrue(share.isShareLocked());
        assertEquals(0, share.stopShare());
        assertFalse(share.isSharingOut());
        // With nothing shared any more, a second stopShare gives 1 instead of 0.
        assertEquals(1, share.stopShare());
    }

    @Test
    public void screenShareAndExternalSource() {
        // A null view and a null intent are both refused with 7, and neither starts a share.
        assertEquals(7, share.startShareView(null));
        assertEquals(7, share.startShareScreen(null));
        // An empty Intent is enough for the screen share to start.
        assertEquals(0, share.startShareScreen(new Intent()));
        assertTrue(share.isScreenSharingOut());
        assertEquals(0, share.stopShare());
        assertFalse(share.isScreenSharingOut());
        assertEquals(7, share.startSharingExternalSource(null));
        // A share source that overrides nothing is accepted, and it counts as sharing out but not
        // as screen sharing.
        assertEquals(0, share.startSharingExternalSource(new ZoomVideoSDKShareSource() {
        }));
        assertTrue(share.isSharingOut());
        assertFalse(share.isScreenSharingOut());
    }

    @Test
    public void anotherParticipantsShareRefusesOurs() {
        otherShares();
        assertTrue(share.isOtherSharing());
        // While the counselor shares, both ways of starting give 1 and leave both sharing flags
        // false.
        assertEquals(1, share.startShareView(view));
        assertEquals(1, share.startShareScreen(new Intent()));
        assertFalse(share.isSharingOut());
        assertFalse(share.isScreenSharingOut());
        // We share nothing, so stopping gives 1 here too.
        assertEquals(1, share.stopShare());
        // Once the sharing participant leaves, isOtherSharing turns false and our view share
        // starts with 0.
        ZoomVideoSDK.hostLeave("room", "counselor");
        assertFalse(share.isOtherSharing());
        assertEquals(0, share.startShareView(view));
    }

    @Test
    public void annotationHelper_onlyWhileSomeoneSharesAndOnePerShare() {
        ZoomVideoSDKVideoView other = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        // With nobody sharing, no helper is made and the result is null.
        assertNull(share.createAnnotationHelper(other));
        ZoomVideoSDKAnnotationHelper helper = share.createAnnotationHelper(otherShares());
        assertNotNull(helper);
        // A second call while the same share runs gives back the same helper, even with another
        // view, so there is one helper per share.
        assertSame(helper, share.createAnnotationHelper(other));
        assertTrue(share.isAnnotationFeatureSupport());
        // A helper the share helper did not create is refused with 7; its own helper destroys with
        // 0 and then gives 7, since it is gone.
        assertEquals(7, share.destroyAnnotationHelper(new ZoomVideoSDKAnnotationHelper() {
        }));
        assertEquals(0, share.destroyAnnotationHelper(helper));
        assertEquals(7, share.destroyAnnotationHelper(helper));
    }

    @Test
    public void annotationHelper_staysWhileSharingOutAndGetsItsEngineHelperOnStartUp() {
        assertEquals(0, share.startShareView(view));
        // While we share out, a helper is made even with a null view.
        ZoomVideoSDKAnnotationHelper helper = share.createAnnotationHelper(null);
        // Before the delegate reports startup, handle 0 counts as valid.
        assertTrue(share.isValidHandle(0));
        // While we are still sharing out, the helper can't be destroyed and the call gives 1.
        assertEquals(1, share.destroyAnnotationHelper(helper));
        // Once annotateStartedUp(true, 42) reaches the delegate, handle 0 is no longer valid.
        share.delegate.annotateStartedUp(true, 42);
        assertFalse(share.isValidHandle(0));
        share.stopShare();
        // Once sharing has stopped, the same helper destroys with 0.
        assertEquals(0, share.destroyAnnotationHelper(helper));
        assertFalse(share.isValidHandle(0));
    }

    @Test
    public void viewerAnnotation() {
        assertFalse(share.isViewerAnnotationDisabled());
        // Viewer annotation starts enabled, and disabling it returns 0 and flips the flag.
        assertEquals(0, share.disableViewerAnnotation(true));
        assertTrue(share.isViewerAnnotationDisabled());
    }
}
