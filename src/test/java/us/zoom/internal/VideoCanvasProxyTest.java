/*
 * Exercises VideoCanvasProxy against ZoomVideoSDK, which is reset and initialized before each
 * test, and tracks subscriptions through the SDKVideoRender stored in the view's tag. The tests
 * check the integer codes returned by subscribe, unSubscribe, setAspectMode and setResolution on
 * user canvases, share canvases and pipe-backed canvases. They also check that the render's user
 * id follows whichever user last subscribed the view and is -1 after unsubscribe.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoCanvasProxyTest {
    private static final ZoomVideoSDKVideoAspect PAN = ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan;
    private static final ZoomVideoSDKVideoResolution P360 = ZoomVideoSDKVideoResolution.VideoResolution_360P;
    private ZoomVideoSDKUserImpl user;
    private ZoomVideoSDKVideoView view;

    @Before
    public void setUp() {
        // hostReset clears state left by the previous test before initialize runs and the
        // counselor user joins.
        ZoomVideoSDK.hostReset();
        ZoomVideoSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new ZoomVideoSDKInitParams());
        user = (ZoomVideoSDKUserImpl) ZoomVideoSDK.hostJoin("room", "counselor");
        view = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
    }

    private SDKVideoRender render() {
        // The render lives in the view's tag under KEY_TAG, and the tests read its user id to see
        // whom the view is subscribed to.
        return (SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG);
    }

    @Test
    public void userCanvas_subscribesTheUsersVideoToTheViewAndUnsubscribes() {
        VideoCanvasProxy canvas = (VideoCanvasProxy) user.getVideoCanvas();
        assertEquals(0, canvas.subscribe(view, PAN));
        assertEquals(user.getInternalId(), render().getUserId());
        assertEquals(0, canvas.unSubscribe(view));
        assertEquals(-1, render().getUserId());
        // Unsubscribing an already unsubscribed view returns 2, and a null view returns 1; both
        // differ from the 0 of success.
        assertEquals(2, canvas.unSubscribe(view));
        assertEquals(1, canvas.unSubscribe(null));
    }

    @Test
    public void resolutionOnlyAfterSubscribeAndAspectNeedsBothArguments() {
        VideoCanvasProxy canvas = (VideoCanvasProxy) user.getVideoCanvas();
        // setResolution before any subscribe returns 1, while setAspectMode on an unsubscribed
        // view already returns 0; a null view or a null resolution returns 7.
        assertEquals(1, canvas.setResolution(view, P360));
        assertEquals(7, canvas.setAspectMode(null, PAN));
        assertEquals(0, canvas.setAspectMode(view, PAN));
        assertEquals(0, canvas.subscribe(view, PAN, P360));
        assertEquals(7, canvas.setResolution(view, null));
        assertEquals(0, canvas.setResolution(view, P360));
        canvas.unSubscribe(view);
        // After unSubscribe the view counts as unsubscribed again, so setResolution returns 1 as
        // it did before the subscribe.
        assertEquals(1, canvas.setResolution(view, P360));
    }

    @Test
    public void subscribeTakesTheViewFromAnotherCanvasAndFailsWithoutRender() {
        ZoomVideoSDKUserImpl client = (ZoomVideoSDKUserImpl) ZoomVideoSDK.hostJoin("room", "partner");
        assertEquals(0, user.getVideoCanvas().subscribe(view, PAN));
        // The second user's canvas takes over the view without an unSubscribe first, and the
        // render then reports the partner's id.
        assertEquals(0, client.getVideoCanvas().subscribe(view, PAN));
        assertEquals(client.getInternalId(), render().getUserId());
        // With the tag cleared the view has no render, and subscribe returns 2.
        view.setTag(SDKVideoRender.KEY_TAG, null);
        assertEquals(2, user.getVideoCanvas().subscribe(view, PAN));
    }

    @Test
    public void shareCanvasRefusesAspectAndResolution() {
        // Passing true as the first argument builds the share canvas; it still subscribes but
        // answers 1 to aspect and resolution calls.
        VideoCanvasProxy canvas = new VideoCanvasProxy(true, user);
        assertEquals(0, canvas.subscribe(view, PAN));
        assertEquals(1, canvas.setAspectMode(view, PAN));
        assertEquals(1, canvas.setResolution(view, P360));
    }

    @Test
    public void pipeCanvas_answersForItsUserUntilThePipeIsRemoved() {
        ZoomVideoSDK.hostShare("room", "counselor", true);
        // A pipe canvas built from the user's id and from the pipe looked up by the user's native
        // handle, after hostShare has started sharing for the counselor.
        VideoCanvasProxy canvas = new VideoCanvasProxy(false, user.getInternalId(), IZoomVideoSDKUser.getVideoPipe(user.getNativeHandle()));
        assertTrue(canvas.getVideoStatus().isOn());
        assertEquals(ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start, canvas.getShareStatus());
        assertEquals(0, canvas.subscribe(view, PAN));
        assertEquals(user.getInternalId(), render().getUserId());
        // After onRemovePipe both status getters return null and every canvas call returns 1.
        canvas.onRemovePipe();
        assertNull(canvas.getVideoStatus());
        assertNull(canvas.getShareStatus());
        assertEquals(1, canvas.subscribe(view, PAN));
        assertEquals(1, canvas.unSubscribe(view));
        assertEquals(1, canvas.setAspectMode(view, PAN));
        assertEquals(1, canvas.setResolution(view, P360));
    }

    @Test
    public void userCanvasFailsOnceTheUserLeft() {
        VideoCanvasProxy canvas = (VideoCanvasProxy) user.getVideoCanvas();
        assertNotNull(canvas.getVideoStatus());
        // Once the user leaves, the user canvas returns a null status and subscribe fails with 1.
        ZoomVideoSDK.hostLeave("room", "counselor");
        assertNull(canvas.getVideoStatus());
        assertEquals(1, canvas.subscribe(view, PAN));
    }
}
