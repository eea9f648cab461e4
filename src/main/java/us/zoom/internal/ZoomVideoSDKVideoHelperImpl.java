/*
 * Forwards video calls to native through IZoomVideoSDKVideoHelper with the handle from
 * IZoomVideoSDK.getVideoHelper(), and keeps the local video's rotation in step with the display.
 * Rotation is recomputed when the local user's video turns on and after a camera is picked by
 * device. checkRotate reads the display rotation, and rotateMyVideo finds the selected camera,
 * converts that rotation into a quarter-turn action, then applies it natively and, outside a
 * session, to the preview device. Preview calls look up the local user from the session and use
 * either its video canvas or a raw-data pipe delegate registered in JNIMappingHelper.
 */
package us.zoom.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.zipow.nydus.NydusUtil;
import com.zipow.nydus.camera.ZMCameraMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.internal.video.VideoSessionMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoPreferenceSetting;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.video_sdk.LogUtils;
import us.zoom.video_sdk.StringUtils;

public class ZoomVideoSDKVideoHelperImpl implements ZoomVideoSDKVideoHelper {
    private static final String TAG = "ZoomVideoSDKVideoHelperImpl";
    /**
     * Registered in the constructor; each user in the list is cast to ZoomVideoSDKUserImpl, and
     * every local-user entry with video on triggers a rotation check.
     */
    private SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper videoHelper, List<ZoomVideoSDKUser> userList) {
            for (ZoomVideoSDKUser user : userList) {
                if (JNIMappingHelper.isMyself((ZoomVideoSDKUserImpl) user) && user.getVideoStatus().isOn()) {
                    checkRotate();
                }
            }
        }
    };

    public ZoomVideoSDKVideoHelperImpl() {
        ZoomVideoSDK.getInstance().addListener(delegate);
    }

    /**
     * The default display's rotation is a Surface.ROTATION_* index from 0 to 3, which
     * rotateMyVideo turns into a camera action.
     */
    private void checkRotate() {
        WindowManager wm = (WindowManager) SDKApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        this.rotateMyVideo(rotation);
    }

    @Override
    public boolean enableOriginalAspectRatio(boolean bEnable) {
        return IZoomVideoSDKVideoHelper.enableOriginalAspectRatio(IZoomVideoSDK.getVideoHelper(), bEnable);
    }

    /**
     * Returns 0, meaning no turn, for a rotation outside 0..3, a null or empty camera id, or an id
     * that is not an integer.
     */
    protected int getActionBySurfaceRotation(int rotation, String str_cameraId) {
        int action_rotate = 0;
        if (rotation < Surface.ROTATION_0 || rotation > Surface.ROTATION_270 || StringUtils.isEmptyOrNull(str_cameraId))
            return action_rotate;

        // Turns the index into counter-clockwise degrees: 0 gives 0, 1 gives 270, 2 gives 180, 3
        // gives 90.
        int actual_rotation = (360 - (rotation * 90)) % 360;

        int device_rotate = 0;
        int cameraid = 0;
        try {
            cameraid = Integer.parseInt(str_cameraId);
        } catch (NumberFormatException ex) {
            LogUtils.e(TAG, "str_cameraId:" + str_cameraId + ":" + ex);
            return action_rotate;
        }
        // The display angle is subtracted from the camera orientation for a front camera that is
        // not mirrored or a back camera that is mirrored, and added otherwise. Example:
        // orientation 270, unmirrored front camera, rotation 3 gives 270 - 90 = 180.
        device_rotate = ZMCameraMgr.getOrientation(str_cameraId) + ((!NydusUtil.isCameraMirror(cameraid) && ZMCameraMgr.isFrontCamera(str_cameraId)) || (NydusUtil.isCameraMirror(cameraid) && ZMCameraMgr.isBackCamera(str_cameraId)) ? -actual_rotation : actual_rotation);
        // Reduces degrees to quarter turns: 180 gives 2, and 360 wraps to 0.
        action_rotate = (device_rotate % 360) / 90;

        return action_rotate;
    }

    @Override
    public List<ZoomVideoSDKCameraDevice> getCameraList() {
        // Builds new device objects on every call, one per native handle, in the order native
        // returns them.
        List<Long> nativeHandleList = IZoomVideoSDKVideoHelper.getCameraList(IZoomVideoSDK.getVideoHelper());
        List<ZoomVideoSDKCameraDevice> cameraList = new ArrayList<>();
        for (Long handle : nativeHandleList) {
            ZoomVideoSDKCameraDevice device = new ZoomVideoSDKCameraDeviceImpl(IZoomVideoSDKCameraDevice.getDeviceId(handle), IZoomVideoSDKCameraDevice.getDeviceName(handle), IZoomVideoSDKCameraDevice.isSelectedDevice(handle));
            cameraList.add(device);
        }
        return cameraList;
    }

    @Override
    public int getNumberOfCameras() {
        return IZoomVideoSDKVideoHelper.getNumberOfCameras(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public boolean isMyVideoMirrored() {
        return IZoomVideoSDKVideoHelper.isMyVideoMirrored(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public boolean isOriginalAspectRatioEnabled() {
        return IZoomVideoSDKVideoHelper.isOriginalAspectRatioEnabled(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public int mirrorMyVideo(boolean bMirror) {
        return IZoomVideoSDKVideoHelper.mirrorMyVideo(IZoomVideoSDK.getVideoHelper(), bMirror);
    }

    @Override
    public boolean rotateMyVideo(int rotation) {
        int action_rotation = 0;
        // With no camera selected, the action stays 0; it is stored in JNIMappingHelper before the
        // native call.
        ZoomVideoSDKCameraDevice device = this.getSelectDevice();
        if (device != null) {
            action_rotation = this.getActionBySurfaceRotation(rotation, device.getDeviceId());
        }
        JNIMappingHelper.setRotateMyVideoAction(action_rotation);
        boolean ret = IZoomVideoSDKVideoHelper.rotateMyVideo(IZoomVideoSDK.getVideoHelper(), action_rotation);
        long previewRenderInfo = SDKVideoUnitMgr.getInstance().getPreviewRenderInfo();
        // True when native accepted the rotation; otherwise, only outside a session, the result of
        // rotating the preview device with the preview render info, so inside a session a native
        // failure gives false.
        return ret || (!ZoomVideoSDK.getInstance().isInSession() && VideoSessionMgr.getInstance().rotateDevice(action_rotation, previewRenderInfo));
    }

    @Override
    public int setVideoQualityPreference(ZoomVideoSDKVideoPreferenceSetting videoPreference) {
        // A null preference returns 7 without reaching native.
        if (videoPreference == null) {
            return 7;
        } else {
            return IZoomVideoSDKVideoHelper.setVideoQualityPreference(IZoomVideoSDK.getVideoHelper(), videoPreference);
        }
    }

    @Override
    public int startVideo() {
        return IZoomVideoSDKVideoHelper.startVideo(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public int startVideoCanvasPreview(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect videoAspect) {
        // Returns 1 for a null view and 2001 when there is no local user; otherwise subscribes the
        // view on the local user's own canvas.
        if (videoView == null) {
            return 1;
        }
        ZoomVideoSDKUser mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (mySelf == null) {
            return 2001;
        }
        return mySelf.getVideoCanvas().subscribe(videoView, videoAspect);
    }

    @Override
    public int startVideoPreview(ZoomVideoSDKRawDataPipeDelegate rawDataPipe) {
        if (rawDataPipe == null) {
            //invalid parameter.
            return 1;
        }
        ZoomVideoSDKUser mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (mySelf == null) {
            return 2001;
        }
        // The pipe delegate is bound to the local user's video pipe; the camera id stays empty
        // when no camera is selected.
        long userHandle = ((ZoomVideoSDKUserImpl) mySelf).getNativeHandle();
        long pipeDelegateHandle = JNIMappingHelper.createRawDataPipeDelegate(rawDataPipe, IZoomVideoSDKUser.getVideoPipe(userHandle), userHandle);
        ZoomVideoSDKCameraDevice device = this.getSelectDevice();
        String str_cameraId = "";
        if (device != null) {
            str_cameraId = device.getDeviceId();
        }
        return IZoomVideoSDKVideoHelper.startVideoPreview(IZoomVideoSDK.getVideoHelper(), pipeDelegateHandle, str_cameraId);
    }

    @Override
    public int stopVideo() {
        return IZoomVideoSDKVideoHelper.stopVideo(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public int stopVideoCanvasPreview(ZoomVideoSDKVideoView videoView) {
        if (videoView == null) {
            return 1;
        }
        ZoomVideoSDKUser mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (mySelf == null) {
            return 2001;
        }
        return mySelf.getVideoCanvas().unSubscribe(videoView);
    }

    @Override
    public int stopVideoPreview(ZoomVideoSDKRawDataPipeDelegate rawDataPipe) {
        if (rawDataPipe == null) {
            return 1;
        }
        ZoomVideoSDKUser mySelf = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (mySelf == null) {
            return 2001;
        }
        // A delegate that was never registered yields 0 with no native call.
        JNIMappingHelper.PipeDelegateWrap pipeDelegateWrap = JNIMappingHelper.getRawDataPipeDelegate(rawDataPipe);
        if (pipeDelegateWrap != null) {
            return IZoomVideoSDKVideoHelper.stopVideoPreview(IZoomVideoSDK.getVideoHelper(), pipeDelegateWrap.jniListener);
        }
        return 0;
    }

    @Override
    public boolean switchCamera() {
        return IZoomVideoSDKVideoHelper.switchCamera(IZoomVideoSDK.getVideoHelper());
    }

    @Override
    public boolean switchCamera(ZoomVideoSDKCameraDevice device) {
        // A null device or empty id is rejected; checkRotate runs after the native select whatever
        // its result.
        if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
            LogUtils.e(TAG, "switchCamera device fail for null camera device");
            return false;
        }
        boolean ret = IZoomVideoSDKVideoHelper.selectCamera(IZoomVideoSDK.getVideoHelper(), device.getDeviceId());
        checkRotate();
        return ret;
    }

    /**
     * Returns the first camera flagged as selected in list order, or null when none is.
     */
    private ZoomVideoSDKCameraDevice getSelectDevice() {
        ZoomVideoSDKCameraDevice selectDevice = null;
        List<ZoomVideoSDKCameraDevice> devices = this.getCameraList();
        for (ZoomVideoSDKCameraDevice device : devices) {
            if (device.isSelectedDevice()) {
                selectDevice = device;
                break;
            }
        }
        return selectDevice;
    }


}
