/*
 * Robolectric tests of the video helper against two shadow cameras: id 0 faces back at 90 degrees
 * and id 1 faces front at 270. setUp registers the cameras and then resets and initializes the
 * SDK, and the tests show camera 1 selected at the start. They trace the int action that
 * getActionBySurfaceRotation derives from display rotation, camera id, facing, mirroring and which
 * camera is selected. They also cover rotateMyVideo needing a session or a preview, camera
 * switching, the preview start and stop codes before and after a session, and the quality and
 * aspect-ratio settings.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKInitParams;
import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;
import us.zoom.sdk.ZoomVideoSDKSessionContext;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoPreferenceSetting;
import us.zoom.sdk.ZoomVideoSDKVideoView;

@RunWith(RobolectricTestRunner.class)
public class ZoomVideoSDKVideoHelperImplTest {
    private static final ZoomVideoSDKVideoAspect PAN = ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan;
    private ZoomVideoSDKVideoHelperImpl helper;

    /**
     * Registers a CameraInfo with ShadowCamera under the given id, so Robolectric's
     * Camera.getCameraInfo and getNumberOfCameras report it.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Before
    public void setUp() {
        // The list is cleared first, so these two cameras are the only ones in each test.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ZoomVideoSDK.hostReset();
        ZoomVideoSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), new ZoomVideoSDKInitParams());
        helper = (ZoomVideoSDKVideoHelperImpl) ZoomVideoSDK.getInstance().getVideoHelper();
    }

    private void join() {
        ZoomVideoSDKSessionContext context = new ZoomVideoSDKSessionContext();
        context.sessionName = "room";
        context.userName = "me";
        ZoomVideoSDK.getInstance().joinSession(context);
        // Runs the main-thread tasks the join queued, so the session is joined before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotateMyVideo_turnsTheSelectedFrontCameraAndRotatesTheOutgoingVideoInSession() {
        // Before joining, the front camera at ROTATION_90 gives action 0.
        assertEquals(0, helper.getActionBySurfaceRotation(Surface.ROTATION_90, "1"));
        join();
        assertTrue(helper.rotateMyVideo(Surface.ROTATION_90));
    }

    @Test
    public void actionFollowsFacingMirroringAndOrientation() {
        // Without mirroring, front camera 1 gives 3 at ROTATION_0 and 2 at ROTATION_270, and back
        // camera 0 also gives 2 at ROTATION_270.
        assertEquals(3, helper.getActionBySurfaceRotation(Surface.ROTATION_0, "1"));
        assertEquals(2, helper.getActionBySurfaceRotation(Surface.ROTATION_270, "1"));
        assertEquals(2, helper.getActionBySurfaceRotation(Surface.ROTATION_270, "0"));
        assertEquals(0, helper.mirrorMyVideo(true));
        assertTrue(helper.isMyVideoMirrored());
        // mirroring applies to the selected (front) camera only
        assertEquals(2, helper.getActionBySurfaceRotation(Surface.ROTATION_90, "1"));
        // Camera 0 isn't selected, so mirroring leaves it at 0 for ROTATION_90.
        assertEquals(0, helper.getActionBySurfaceRotation(Surface.ROTATION_90, "0"));
        helper.switchCamera();
        // switchCamera makes camera 0 the selected one, so the mirroring set above now reaches it:
        // at ROTATION_90 it gives -2 instead of 0.
        assertEquals(-2, helper.getActionBySurfaceRotation(Surface.ROTATION_90, "0"));
    }

    @Test
    public void badRotationOrCameraIdGivesNoAction() {
        // 4 lies outside Surface.ROTATION_0 to ROTATION_270 (0 to 3), so there is no action; an
        // empty or non-numeric camera id likewise gives 0.
        assertEquals(0, helper.getActionBySurfaceRotation(4, "0"));
        assertEquals(0, helper.getActionBySurfaceRotation(Surface.ROTATION_270, ""));
        assertEquals(0, helper.getActionBySurfaceRotation(Surface.ROTATION_270, "back"));
    }

    @Test
    public void rotateOutsideSessionNeedsAPreview() {
        // With no session and no preview running, rotating is refused.
        assertFalse(helper.rotateMyVideo(Surface.ROTATION_0));
        ZoomVideoSDKVideoView view = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        assertEquals(0, helper.startVideoCanvasPreview(view, PAN));
        assertTrue(helper.rotateMyVideo(Surface.ROTATION_0));
    }

    @Test
    public void switchCamera_movesToTheNextCameraOrTheGivenOne() {
        assertEquals(2, helper.getNumberOfCameras());
        List<ZoomVideoSDKCameraDevice> cameras = helper.getCameraList();
        assertEquals(2, cameras.size());
        assertFalse(cameras.get(0).isSelectedDevice());
        // The list follows camera ids, and the front camera, id 1, is selected at the start.
        assertTrue(cameras.get(1).isSelectedDevice());
        // Without an argument, switchCamera moves to the next camera, wrapping from id 1 back to
        // id 0.
        assertTrue(helper.switchCamera());
        assertTrue(helper.getCameraList().get(0).isSelectedDevice());
        assertTrue(helper.switchCamera(cameras.get(1)));
        assertTrue(helper.getCameraList().get(1).isSelectedDevice());
        // A device whose id matches no camera is refused.
        assertFalse(helper.switchCamera(new ZoomVideoSDKCameraDeviceImpl("7", "none", false)));
    }

    @Test
    public void switchCamera_refusesANullOrEmptyDeviceAndASingleCamera() {
        assertFalse(helper.switchCamera(null));
        assertFalse(helper.switchCamera(new ZoomVideoSDKCameraDeviceImpl("", "none", false)));
        // After the refused calls, the selection is still camera 1.
        assertTrue(helper.getCameraList().get(1).isSelectedDevice());
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // With one camera left there is nothing to switch to; the list now holds only camera 0,
        // and it is reported as selected.
        assertFalse(helper.switchCamera());
        assertTrue(helper.getCameraList().get(0).isSelectedDevice());
    }

    @Test
    public void previewRules() {
        ZoomVideoSDKVideoView view = new ZoomVideoSDKVideoView(RuntimeEnvironment.getApplication(), false);
        ZoomVideoSDKRawDataPipeDelegate pipe = new ZoomVideoSDKRawDataPipeDelegate() {
        };
        // A null view or pipe gives 1 for both start and stop.
        assertEquals(1, helper.startVideoCanvasPreview(null, PAN));
        assertEquals(1, helper.stopVideoCanvasPreview(null));
        assertEquals(1, helper.startVideoPreview(null));
        assertEquals(1, helper.stopVideoPreview(null));
        assertEquals(0, helper.startVideoCanvasPreview(view, PAN));
        assertEquals(0, helper.stopVideoCanvasPreview(view));
        // Stopping a view that no longer previews gives 2.
        assertEquals(2, helper.stopVideoCanvasPreview(view));
        assertEquals(0, helper.stopVideoPreview(pipe));
        assertEquals(0, helper.startVideoPreview(pipe));
        assertEquals(0, helper.stopVideoPreview(pipe));
        assertEquals(1, helper.stopVideoPreview(pipe));
        join();
        ZoomVideoSDK.getInstance().leaveSession(false);
        // After a session has been joined and left, all four preview calls give 2001.
        assertEquals(2001, helper.startVideoCanvasPreview(view, PAN));
        assertEquals(2001, helper.stopVideoCanvasPreview(view));
        assertEquals(2001, helper.startVideoPreview(pipe));
        assertEquals(2001, helper.stopVideoPreview(pipe));
    }

    @Test
    public void qualityPreferenceAndAspectRatio() {
        // A null preference is refused with 7, while a default setting is accepted with 0.
        assertEquals(7, helper.setVideoQualityPreference(null));
        assertEquals(0, helper.setVideoQualityPreference(new ZoomVideoSDKVideoPreferenceSetting()));
        // Original aspect ratio is off until enabled, and enabling it returns true.
        assertFalse(helper.isOriginalAspectRatioEnabled());
        assertTrue(helper.enableOriginalAspectRatio(true));
        assertTrue(helper.isOriginalAspectRatioEnabled());
    }
}
