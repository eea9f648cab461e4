/*
 * Acts as a video canvas backed by one of two sources: a user object, or a native multi-stream
 * pipe handle plus a stored user id. Status queries read from whichever source is set. Subscribe,
 * unsubscribe, aspect and resolution calls drive the SDKVideoRender stored as a tag on the given
 * view. The isSubscribed flag links these calls: subscribe sets it on success, unSubscribe clears
 * it, and setResolution requires it. After onRemovePipe clears both sources, every call returns
 * null or 1.
 */
package us.zoom.internal;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDKCanvasType;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoStatus;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class VideoCanvasProxy implements ZoomVideoSDKVideoCanvas {

    /**
     * Chooses share data over video data. It is passed to subscribeVideo as 1 or 0, and it makes
     * aspect and resolution changes return 1.
     */
    private boolean isShare;

    /**
     * True only after a subscribe on this proxy succeeded, until the next unSubscribe call.
     */
    private boolean isSubscribed = false;

    private ZoomVideoSDKUserImpl user;

    /**
     * Used only when user is null; the user constructor leaves it 0.
     */
    private int cmmUserId;

    /**
     * A value of 0 means no pipe, and isValid then depends on user alone.
     */
    private long multiStreamPipe;

    public VideoCanvasProxy(boolean isShare,ZoomVideoSDKUserImpl user) {
        this.isShare = isShare;
        this.user = user;
    }

    public VideoCanvasProxy(boolean isShare, int cmmUserId, long multiStreamPipe) {
        this.isShare = isShare;
        this.cmmUserId = cmmUserId;
        this.multiStreamPipe = multiStreamPipe;
    }

    /**
     * Stays true while either source remains, so it turns false only once both are cleared, as
     * onRemovePipe does.
     */
    private boolean isValid(){
        if(user != null || multiStreamPipe !=0){
            return true;
        }
        return false;
    }

    @Override
    public ZoomVideoSDKCanvasType getCanvasType() {
        if(isShare){
            return ZoomVideoSDKCanvasType.ZoomVideoSDKCanvasType_ShareData;
        }else{
            return ZoomVideoSDKCanvasType.ZoomVideoSDKCanvasType_VideoData;
        }
    }

    /**
     * With a user object the id is derived from its native handle; otherwise the stored cmmUserId
     * is used as is.
     */
    protected int getCanvasUserId(){
        if (user == null) {
            return cmmUserId;
        }else{
            return JNIMappingHelper.getInternalUserID(user.getNativeHandle());
        }
    }

    public long getMultiStreamPipe() {
        return multiStreamPipe;
    }

    @Override
    public ZoomVideoSDKShareStatus getShareStatus() {
        if(!isValid()){
            return null;
        }
        if (user == null) {
            if(0 == multiStreamPipe){
                return null;
            }
            // The pipe reports the status as an int, which is mapped to the SDK enum.
            int shareStatus = IZoomVideoSDKRawDataPipe.getShareStatus(multiStreamPipe);
            return JNIMappingHelper.mappingShareStatus(shareStatus);
        }else{
            return user.getShareStatus();
        }
    }

    @Override
    public ZoomVideoSDKVideoStatus getVideoStatus() {
        if(!isValid()){
            return null;
        }
        if (user == null) {
            if(0 == multiStreamPipe){
                return null;
            }
            JNIOutPut videoStatus = IZoomVideoSDKRawDataPipe.getVideoStatus(multiStreamPipe);
            // The native call fills two flags in a JNIOutPut, and those flags become the status
            // object.
            return new ZoomVideoSDKVideoStatusImpl(videoStatus.isHasVideoDevice, videoStatus.isOn);
        }else{
            return user.getVideoStatus();
        }
    }

    /**
     * Clears both sources together, so isValid fails and later calls return null or 1.
     */
    protected void onRemovePipe(){
        user = null;
        multiStreamPipe = 0;
    }

    @Override
    public int setAspectMode(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode) {
        if(!isValid()){
            return 1;
        }
        if(isShare){
            return 1;
        }
        // The aspect is passed to the render as its enum ordinal. A view without a render tag is
        // skipped but still returns 0.
        if(videoView != null && aspectMode !=null){
            SDKVideoRender render = (SDKVideoRender)videoView.getTag(SDKVideoRender.KEY_TAG);
            if(render != null ){
                render.setVideoAspectMode(aspectMode.ordinal());
            }
        }else {
            return 7;
        }
        return 0;
    }

    @Override
    public int setResolution(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoResolution videoResolution) {
        if(!isValid()){
            return 1;
        }
        if(isShare){
            return 1;
        }
        if(videoView == null || videoResolution ==null){
            return 7;
        }
        // A resolution can be set only on a canvas this proxy has subscribed.
        if(!isSubscribed){
            return 1;
        }
        SDKVideoRender render = (SDKVideoRender)videoView.getTag(SDKVideoRender.KEY_TAG);
        if(render != null){
            render.setResolution(videoResolution);
        }
        return 0;
    }

    @Override
    public int subscribe(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode) {
        if(!isValid()){
            return 1;
        }
        // Delegates with the Auto resolution.
        return subscribe(videoView, aspectMode, ZoomVideoSDKVideoResolution.ZoomVideoSDKResolution_Auto);
    }

    @Override
    public int unSubscribe(ZoomVideoSDKVideoView videoView) {
        if(!isValid()){
            return 1;
        }
        if(videoView == null) {
            return 1;
        }
        // The flag is cleared before the render is checked, so even a return of 2 leaves the proxy
        // unsubscribed.
        isSubscribed = false;
        SDKVideoRender render = (SDKVideoRender)videoView.getTag(SDKVideoRender.KEY_TAG);
        if(render != null && render.unSubscribeVideo()){
            return  0;
        }else{
            return  2;
        }
    }

    @Override
    public int subscribe(ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect aspectMode, ZoomVideoSDKVideoResolution videoResolution) {
        if(!isValid()){
            return 1;
        }
        if(videoView == null){
            return 7;
        }
        SDKVideoRender render = (SDKVideoRender)videoView.getTag(SDKVideoRender.KEY_TAG);
        // The render is unsubscribed first if this proxy is subscribed or the render already holds
        // a non-negative user id.
        if(isSubscribed || (render != null && render.getUserId() >= 0)){
            unSubscribe(videoView);
        }
        // Stays 2 when the view has no render or subscribeVideo fails, and then isSubscribed is
        // left unchanged.
        int ret = 2;
        if(render != null ){
            // Aspect and resolution are applied before subscribeVideo so the render starts with
            // them.
            render.setVideoAspectMode(aspectMode.ordinal());
            render.setResolution(videoResolution);
            boolean subscribed = render.subscribeVideo(getCanvasUserId(), isShare ? 1 : 0);
            if(subscribed){
                ret = 0;
            }
        }
        if(ret == 0){
            isSubscribed = true;
        }
        return ret;
    }
}
