package us.zoom.internal.video;

import us.zoom.internal.IZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/**
 * Stand-in for the SDK's video render of one ZoomVideoSDKVideoView (the view's tag under KEY_TAG):
 * binds one user's video (type 0) or share (type 1) stream at a time, with aspect mode, resolution
 * and rotation. Its handle is the render info the engine calls take.
 */
public class SDKVideoRender {
    /** A view tag key outside the app's resource ids. */
    public static final int KEY_TAG = 0x10000001;

    private final ZoomVideoSDKVideoView view;
    private final long handle;
    private int userId = -1;
    private int type;
    private int aspectMode;
    private ZoomVideoSDKVideoResolution resolution;
    private int rotation;

    public SDKVideoRender(ZoomVideoSDKVideoView view) {
        this.view = view;
        handle = SDKVideoUnitMgr.getInstance().add(this);
    }

    public long getHandle() {
        return handle;
    }

    public ZoomVideoSDKVideoView getSDKVideoView() {
        return view;
    }

    public void setVideoAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }

    public void setResolution(ZoomVideoSDKVideoResolution resolution) {
        this.resolution = resolution;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** The bound user's internal id, -1 when none. */
    public int getUserId() {
        return userId;
    }

    int getType() {
        return type;
    }

    /** false when no user of that internal id is in this process's session any more. */
    public boolean subscribeVideo(int userId, int type) {
        if (!IZoomVideoSDK.isUser(userId)) {
            return false;
        }
        this.userId = userId;
        this.type = type;
        return true;
    }

    /** false when nothing is bound. */
    public boolean unSubscribeVideo() {
        if (userId < 0) {
            return false;
        }
        userId = -1;
        return true;
    }
}
