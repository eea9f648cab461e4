/*
 * Forwards event callbacks to a ZoomVideoSDKDelegate, turning raw handles and int codes into SDK
 * objects first. The constructor gets a native handle from nativeInitImpl. release frees that
 * handle, sets it to 0 and clears the delegate, so every callback made after release does nothing.
 * Annotation start-up, annotation shutdown and share-size events reach only a
 * SimpleZoomVideoSDKDelegate. Helper clean-up and canvas subscribe failures go to any delegate.
 */
package us.zoom.internal;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class IZoomInternalEventJNI {
    /**
     * Set by the constructor and zeroed by release.
     */
    private long nativeHandle;
    private ZoomVideoSDKDelegate delegate;

    private static final String TAG = "IZoomInternalEventJNI";

    private native long nativeInitImpl();

    private native void unNativeInitImpl(long nativeHandle);
    public IZoomInternalEventJNI(ZoomVideoSDKDelegate delegate){
        this.delegate = delegate;
        nativeHandle = nativeInitImpl();
    }
    public void annotateStartedUp(boolean started, long handle) {
        // The instanceof test already fails on null; other delegate types ignore this event.
        if (delegate != null && delegate instanceof SimpleZoomVideoSDKDelegate){
            ((SimpleZoomVideoSDKDelegate)delegate).annotateStartedUp(started,handle);
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void onAnnotateShutDown(long hRenderView) {
        if (delegate != null && delegate instanceof SimpleZoomVideoSDKDelegate){
            ((SimpleZoomVideoSDKDelegate)delegate).onAnnotateShutDown(hRenderView);
        }
        if (delegate != null) {
            // The helper is unmapped and onAnnotationHelperCleanUp fires for any delegate.
            ZoomVideoSDKAnnotationHelper helper = JNIMappingHelper.removeAnnotationHelpByRenderView(hRenderView);
            // Null when no helper was mapped to this render view, in which case no clean-up event
            // fires.
            if(helper != null) {
                delegate.onAnnotationHelperCleanUp(helper);
            }

        }
    }

    public void onRawdataSubscribeVideoFail(int type, int failReason, int detail,long userHandle,long renderHandle) {
        if (delegate == null) {
            return ;
        }
        // If no render matches renderHandle, view stays null and the failure is still reported.
        SDKVideoRender render = SDKVideoUnitMgr.getInstance().getVideoRenderByHandle(renderHandle);
        ZoomVideoSDKVideoView view = null;
        if (render != null) {
            view = render.getSDKVideoView();
        }
        ZoomVideoSDKVideoSubscribeFailReason reason = JNIMappingHelper.mappingZoomVideoSDKVideoSubscribeFailReason(failReason);
        // type 0 reports a video canvas failure and 1 a share canvas failure; any other type is
        // dropped.
        if (type == 0) {
            delegate.onVideoCanvasSubscribeFail(reason,JNIMappingHelper.getUserByHandle(userHandle),view);
        }else if(type == 1){
            delegate.onShareCanvasSubscribeFail(reason,JNIMappingHelper.getUserByHandle(userHandle),view);
        }
    }

    public void onShareDataSizeChanged(long hRenderView) {
        if (delegate != null && delegate instanceof SimpleZoomVideoSDKDelegate){
            ((SimpleZoomVideoSDKDelegate)delegate).onShareDataSizeChanged(hRenderView);
        }
    }

    public void release(){
        unNativeInitImpl(nativeHandle);
        nativeHandle = 0;
        delegate = null;
    }
}
