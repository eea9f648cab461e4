/*
 * Maps the share-helper interface onto native share calls, each made through
 * IZoomVideoSDKShareHelper with the handle from IZoomVideoSDK.getShareHelper(), and drives the
 * screen and view share servers. A screen or view share opens a native share session first and
 * gives the Intent or View to its server only after a zero result. stopShare tears the servers
 * down before it closes the native session. A single wrap holds at most one annotation helper with
 * its native handle: createAnnotationHelper fills it, destroyAnnotationHelper and the cleanup
 * callback clear it, and the annotate callbacks may fill in a missing handle.
 */
package us.zoom.internal;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import us.zoom.internal.share.DesktopModeReceiver;
import us.zoom.internal.share.ScreenShareServer;
import us.zoom.internal.share.ShareServer;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareSource;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.video_sdk.DeviceInfo;

public class ZoomVideoSDKShareHelperImpl implements ZoomVideoSDKShareHelper, DesktopModeReceiver.DesktopModeListener {
    private static final String TAG = "ZoomVideoSDKShareHelperImpl";
    /**
     * Null when no annotation helper exists; a native handle of 0 inside it counts as "no native
     * helper yet" in the delegate callbacks.
     */
    private ZoomVideoSDKAnnotationHelperWrap wrap;
    /**
     * Registered with the SDK in the constructor, so these callbacks keep wrap in step with native
     * annotation events from then on.
     */
    SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void annotateStartedUp(boolean canEnable, long phRenderInfo) {
            // Fills in a handle only when a wrap exists without one, so a live native helper is
            // never replaced; the Java helper is then rekeyed so lookups by the new handle find
            // it.
            if (wrap != null && wrap.nativeHandle == 0) {
                wrap.nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), phRenderInfo);
                JNIMappingHelper.updateNativeHandleKey(wrap.annotationHelper, wrap.nativeHandle);
            }
        }

        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper) {
            // Drops the wrap without a native destroy call; the next createAnnotationHelper builds
            // a fresh helper.
            wrap = null;
        }

        @Override
        public void onAnnotationPrivilegeChange(boolean hasPrivilege, ZoomVideoSDKUser pUser) {
            // Acts only when privilege was granted and the wrap has no native handle yet; the
            // native helper is created only if the view lookup succeeds and its share render info
            // is nonzero.
            if (hasPrivilege && wrap != null && wrap.nativeHandle == 0) {
                ZoomVideoSDKVideoView videoView = JNIMappingHelper.getVideoViewFromNativeHandle(wrap.nativeHandle);
                if (videoView != null) {
                    long phRenderInfo = SDKVideoUnitMgr.getInstance().getShareRenderInfo(videoView);
                    if (phRenderInfo != 0) {
                        wrap.nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), phRenderInfo);
                        JNIMappingHelper.updateNativeHandleKey(wrap.annotationHelper, wrap.nativeHandle);
                    }
                }
            }
        }
    };

    public ZoomVideoSDKShareHelperImpl() {
        ZoomVideoSDK.getInstance().addListener(delegate);
    }

    @Override
    public ZoomVideoSDKAnnotationHelper createAnnotationHelper(ZoomVideoSDKVideoView mVideoView) {
        // Returns null unless a share is running, either this user's or another user's.
        if (!isSharingOut() && !isOtherSharing()) {
            return null;
        }
        // Once a wrap exists, the same Java helper is returned whatever view is passed in, and no
        // native helper is made for it.
        if (wrap != null) {
            return wrap.annotationHelper;
        } else {
            // The render info of the given view feeds the native creation, and the Java helper is
            // built from both that view and the resulting handle.
            long phRenderInfo = SDKVideoUnitMgr.getInstance().getShareRenderInfo(mVideoView);
            long nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), phRenderInfo);
            ZoomVideoSDKAnnotationHelper annotationHelper = RTCConfVBHelper.createAnnotationHelperImpl(mVideoView, nativeHandle);
            wrap = new ZoomVideoSDKAnnotationHelperWrap(annotationHelper, nativeHandle);
            return wrap.annotationHelper;
        }
    }

    @Override
    public int destroyAnnotationHelper(ZoomVideoSDKAnnotationHelper helper) {
        // While this user is sharing out, destroy is refused with 1 and the wrap is kept.
        if (isSharingOut()) {
            return 1;
        } else {
            // Only the exact instance held (compared by reference) is destroyed, otherwise 7; the
            // native helper goes first using the stored handle, then wrap is cleared and message
            // code 3 is sent.
            if (wrap != null && wrap.annotationHelper == helper) {
                IZoomVideoSDKShareHelper.destroyAnnotationHelper(IZoomVideoSDK.getShareHelper(), wrap.nativeHandle);
                wrap = null;
                destroyAnnotationHelperInternal();
                return 0;
            } else {
                return 7;
            }
        }
    }

    @Override
    public int disableViewerAnnotation(boolean bDisable) {
        return IZoomVideoSDKShareHelper.disableViewerAnnotation(IZoomVideoSDK.getShareHelper(), bDisable);
    }

    @Override
    public boolean isAnnotationFeatureSupport() {
        return IZoomVideoSDKShareHelper.isAnnotationFeatureSupport(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isOtherSharing() {
        return IZoomVideoSDKShareHelper.isOtherSharing(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isScreenSharingOut() {
        // True only when the native side reports sharing out and the screen share server also has
        // its flag set, so a view share gives false.
        if (!isSharingOut()) {
            return false;
        }
        if (ScreenShareServer.getInstance().isSharing()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShareLocked() {
        return IZoomVideoSDKShareHelper.isShareLocked(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isSharingOut() {
        return IZoomVideoSDKShareHelper.isSharingOut(IZoomVideoSDK.getShareHelper());
    }

    /**
     * False when no wrap exists; otherwise a plain handle comparison, so 0 matches a wrap whose
     * native helper is not created yet.
     */
    protected boolean isValidHandle(long nativeHandle) {
        if (wrap == null) {
            return false;
        }
        return wrap.nativeHandle == nativeHandle;
    }

    @Override
    public boolean isViewerAnnotationDisabled() {
        return IZoomVideoSDKShareHelper.isViewerAnnotationDisabled(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public int lockShare(boolean bLock) {
        return IZoomVideoSDKShareHelper.lockShare(IZoomVideoSDK.getShareHelper(), bLock);
    }

    @Override
    public int startShareScreen(Intent data) {
        // Checks run in order: no device support gives 1, then a null Intent gives 7.
        if (!DeviceInfo.isScreenShareSupported()) {
            return 1;
        }

        if (data == null) {
            return 7;
        }
        // The flag is raised before the session opens and lowered again on a nonzero result, so it
        // stays set only after a zero result.
        ScreenShareServer.getInstance().setIsSharing(true);
        // This helper's own hash code serves as the share id.
        int result = startShareSession(this.hashCode());
        if (result == 0) {
            ScreenShareServer.getInstance().prepare(data, this);
        } else {
            ScreenShareServer.getInstance().setIsSharing(false);
        }
        return result;
    }

    @Override
    public int startShareView(View view) {
        if (view == null) {
            return 7;
        }
        // The view's hash code is the share id; the view is handed to the share server only when
        // the session result is 0.
        int result = this.startShareSession(view.hashCode());
        if (result == 0) {
            ShareServer.getInstance().setShareView(view);
        }
        return result;
    }

    @Override
    public int startSharingExternalSource(ZoomVideoSDKShareSource source) {
        // The source is wrapped in a JNI object and only its native handle crosses to native.
        return IZoomVideoSDKShareHelper.startSharingExternalSource(IZoomVideoSDK.getShareHelper(), new ZoomVideoSDKShareSourceJNI(source).getNativeHandle());
    }

    @Override
    public int stopShare() {
        // Returns 1 when not sharing out. The annotation reset reads the screen server's sharing
        // flag, so it runs before that server is stopped; the native stop result is returned last.
        if (!isSharingOut()) {
            return 1;
        }
        ShareServer.getInstance().endShare();
        resetAnnotationForStopShareScreen();
        ScreenShareServer.getInstance().stopShare();
        return stopShareSession();
    }

    private int startShareSession(long shareId) {
        // Returns 1 while another user shares; otherwise opens the native session with a default
        // ShareOption.
        if (isOtherSharing()) {
            return 1;
        }
        ShareOption shareOption = new ShareOption();
        return IZoomVideoSDKShareHelper.startShareView(IZoomVideoSDK.getShareHelper(), shareId, shareOption);
    }

    private int stopShareSession() {
        return IZoomVideoSDKShareHelper.stopShare(IZoomVideoSDK.getShareHelper());
    }

    /**
     * Sends message code 3 when an annotate interface is registered, and does nothing otherwise.
     */
    private void destroyAnnotationHelperInternal() {
        AnnotateIPCHelper.AnnotateInterface annotateInterface = AnnotateIPCHelper.getInstance().getAnnotateInterface();
        if (annotateInterface != null) {
            Message message = new Message();
            message.what = 3;
            annotateInterface.sendMessage(message);
        }
    }

    @Override
    public void onDesktopModeChange(boolean bDesktopMode) {

    }

    /**
     * Acts only while the screen share server reports sharing, then sends message code 5 if an
     * annotate interface is registered.
     */
    private void resetAnnotationForStopShareScreen() {
        if (!ScreenShareServer.getInstance().isSharing()) {
            return;
        }
        AnnotateIPCHelper.AnnotateInterface annotateInterface = AnnotateIPCHelper.getInstance().getAnnotateInterface();
        if (annotateInterface != null) {
            Message message = new Message();
            message.what = 5;
            annotateInterface.sendMessage(message);
        }
    }

    /**
     * Pairs the Java annotation helper with its native handle; the handle is mutable so the
     * callbacks can set it after creation.
     */
    private class ZoomVideoSDKAnnotationHelperWrap {
        private ZoomVideoSDKAnnotationHelper annotationHelper;
        private long nativeHandle;

        public ZoomVideoSDKAnnotationHelperWrap(ZoomVideoSDKAnnotationHelper helper, long nativeHandle) {
            this.annotationHelper = helper;
            this.nativeHandle = nativeHandle;
        }
    }
}
