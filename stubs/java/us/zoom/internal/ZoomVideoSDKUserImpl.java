package us.zoom.internal;

import android.hardware.Camera;

import us.zoom.sdk.ZoomVideoSDKAudioStatus;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoStatus;

/**
 * Stand-in for the SDK's user: a participant with a handle (IZoomVideoSDK), an internal id, a
 * video canvas (VideoCanvasProxy), mute, video and share state. The local user's share state is
 * the engine's; its video device is there when the device has a camera.
 */
public class ZoomVideoSDKUserImpl implements ZoomVideoSDKUser {
    private static int lastId;

    private final long nativeHandle;
    private final int internalId;
    private String userName;
    private boolean muted;
    private boolean videoOn;
    private ZoomVideoSDKShareStatus shareStatus = ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_None;
    private VideoCanvasProxy videoCanvas;
    private long videoPipe;

    public ZoomVideoSDKUserImpl(String userName) {
        this.userName = userName;
        synchronized (ZoomVideoSDKUserImpl.class) {
            internalId = ++lastId;
        }
        nativeHandle = IZoomVideoSDK.register(this);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public int getInternalId() {
        return internalId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserID() {
        return String.valueOf(internalId);
    }

    @Override
    public synchronized ZoomVideoSDKVideoCanvas getVideoCanvas() {
        if (videoCanvas == null) {
            videoCanvas = new VideoCanvasProxy(false, this);
        }
        return videoCanvas;
    }

    @Override
    public ZoomVideoSDKAudioStatus getAudioStatus() {
        return () -> muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public ZoomVideoSDKVideoStatus getVideoStatus() {
        // Another participant always reports a video device in this stub, and only the local
        // user's depends on the phone's cameras, while the SDK reports each participant's own
        // device.
        boolean hasDevice = !JNIMappingHelper.isMyself(this) || Camera.getNumberOfCameras() > 0;
        return new ZoomVideoSDKVideoStatusImpl(hasDevice, videoOn);
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }

    @Override
    public ZoomVideoSDKShareStatus getShareStatus() {
        if (JNIMappingHelper.isMyself(this)) {
            return IZoomVideoSDKShareHelper.isSharingOut(IZoomVideoSDK.getShareHelper())
                    ? ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start : shareStatus;
        }
        return shareStatus;
    }

    public void setShareStatus(ZoomVideoSDKShareStatus shareStatus) {
        this.shareStatus = shareStatus;
    }

    /** The raw data pipe of this user's video, made on first use. */
    synchronized long getVideoPipe() {
        if (videoPipe == 0) {
            videoPipe = IZoomVideoSDK.register(new IZoomVideoSDKRawDataPipe(this));
        }
        return videoPipe;
    }

    /** The user left: its handle stops resolving and its canvas turns invalid. */
    public synchronized void onLeave() {
        IZoomVideoSDK.unregister(nativeHandle);
        if (videoCanvas != null) {
            videoCanvas.onRemovePipe();
        }
    }
}
