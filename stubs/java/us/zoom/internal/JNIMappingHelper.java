package us.zoom.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/**
 * Stand-in for the SDK's JNIMappingHelper: maps engine handles and codes to the Java objects and
 * enums. Annotation helpers are keyed by their engine handle (0 until the engine has one).
 */
public class JNIMappingHelper {
    private static final Map<Long, Annotation> annotations = new HashMap<>();
    private static final Map<ZoomVideoSDKRawDataPipeDelegate, PipeDelegateWrap> pipeDelegates = new HashMap<>();
    private static int rotateMyVideoAction;

    private static class Annotation {
        final ZoomVideoSDKAnnotationHelper helper;
        final ZoomVideoSDKVideoView view;

        Annotation(ZoomVideoSDKAnnotationHelper helper, ZoomVideoSDKVideoView view) {
            this.helper = helper;
            this.view = view;
        }
    }

    public static class PipeDelegateWrap {
        public final long jniListener;
        public final ZoomVideoSDKRawDataPipeDelegate delegate;
        public final long videoPipe;
        public final long userHandle;

        PipeDelegateWrap(ZoomVideoSDKRawDataPipeDelegate delegate, long videoPipe, long userHandle) {
            this.delegate = delegate;
            this.videoPipe = videoPipe;
            this.userHandle = userHandle;
            jniListener = IZoomVideoSDK.register(this);
        }
    }

    public static ZoomVideoSDKUser getUserByHandle(long userHandle) {
        return IZoomVideoSDK.lookup(userHandle, ZoomVideoSDKUserImpl.class);
    }

    /** -1 for a handle that names no user (any more). */
    public static int getInternalUserID(long userHandle) {
        ZoomVideoSDKUserImpl user = IZoomVideoSDK.lookup(userHandle, ZoomVideoSDKUserImpl.class);
        return user == null ? -1 : user.getInternalId();
    }

    public static boolean isMyself(ZoomVideoSDKUserImpl user) {
        ZoomVideoSDKSession session = ZoomVideoSDK.getInstance().getSession();
        return session != null && user != null && session.getMySelf() == user;
    }

    /** null for a code out of range. */
    public static ZoomVideoSDKShareStatus mappingShareStatus(int status) {
        ZoomVideoSDKShareStatus[] values = ZoomVideoSDKShareStatus.values();
        return status >= 0 && status < values.length ? values[status] : null;
    }

    /** null for a code out of range. */
    public static ZoomVideoSDKVideoSubscribeFailReason mappingZoomVideoSDKVideoSubscribeFailReason(int reason) {
        ZoomVideoSDKVideoSubscribeFailReason[] values = ZoomVideoSDKVideoSubscribeFailReason.values();
        return reason >= 0 && reason < values.length ? values[reason] : null;
    }

    /** The last rotation action handed to the engine. */
    public static void setRotateMyVideoAction(int action) {
        rotateMyVideoAction = action;
    }

    static synchronized void addAnnotationHelper(long nativeHandle, ZoomVideoSDKAnnotationHelper helper, ZoomVideoSDKVideoView view) {
        annotations.put(nativeHandle, new Annotation(helper, view));
    }

    public static synchronized void updateNativeHandleKey(ZoomVideoSDKAnnotationHelper helper, long nativeHandle) {
        for (Iterator<Annotation> it = annotations.values().iterator(); it.hasNext(); ) {
            Annotation annotation = it.next();
            if (annotation.helper == helper) {
                it.remove();
                annotations.put(nativeHandle, annotation);
                return;
            }
        }
    }

    public static synchronized ZoomVideoSDKVideoView getVideoViewFromNativeHandle(long nativeHandle) {
        Annotation annotation = annotations.get(nativeHandle);
        return annotation == null ? null : annotation.view;
    }

    /** Unmaps and returns the helper drawn on the view whose render has that handle. */
    public static synchronized ZoomVideoSDKAnnotationHelper removeAnnotationHelpByRenderView(long hRenderView) {
        for (Iterator<Annotation> it = annotations.values().iterator(); it.hasNext(); ) {
            Annotation annotation = it.next();
            SDKVideoRender render = annotation.view == null ? null : (SDKVideoRender) annotation.view.getTag(SDKVideoRender.KEY_TAG);
            if (render != null && render.getHandle() == hRenderView) {
                it.remove();
                return annotation.helper;
            }
        }
        return null;
    }

    /** Registers the pipe delegate of a raw-data preview; the handle is its engine listener. */
    public static synchronized long createRawDataPipeDelegate(ZoomVideoSDKRawDataPipeDelegate delegate, long videoPipe, long userHandle) {
        PipeDelegateWrap wrap = new PipeDelegateWrap(delegate, videoPipe, userHandle);
        pipeDelegates.put(delegate, wrap);
        return wrap.jniListener;
    }

    public static synchronized PipeDelegateWrap getRawDataPipeDelegate(ZoomVideoSDKRawDataPipeDelegate delegate) {
        return pipeDelegates.get(delegate);
    }
}
