package us.zoom.internal;

import java.util.List;

import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioHelper;
import us.zoom.sdk.ZoomVideoSDKAudioRawData;
import us.zoom.sdk.ZoomVideoSDKCRCCallStatus;
import us.zoom.sdk.ZoomVideoSDKChatHelper;
import us.zoom.sdk.ZoomVideoSDKChatMessage;
import us.zoom.sdk.ZoomVideoSDKChatMessageDeleteType;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKLiveStreamHelper;
import us.zoom.sdk.ZoomVideoSDKLiveStreamStatus;
import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;
import us.zoom.sdk.ZoomVideoSDKMultiCameraStreamStatus;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKPasswordHandler;
import us.zoom.sdk.ZoomVideoSDKPhoneFailedReason;
import us.zoom.sdk.ZoomVideoSDKPhoneStatus;
import us.zoom.sdk.ZoomVideoSDKProxySettingHandler;
import us.zoom.sdk.ZoomVideoSDKRawDataPipe;
import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;
import us.zoom.sdk.ZoomVideoSDKRecordingStatus;
import us.zoom.sdk.ZoomVideoSDKSSLCertificateInfo;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;

/**
 * Stand-in for the SDK's SimpleZoomVideoSDKDelegate: a delegate that ignores every event, plus the
 * engine's annotation and share-size events (IZoomInternalEventJNI forwards them here).
 */
public class SimpleZoomVideoSDKDelegate implements ZoomVideoSDKDelegate {
    public void annotateStartedUp(boolean started, long handle) {
    }

    public void onAnnotateShutDown(long hRenderView) {
    }

    public void onShareDataSizeChanged(long hRenderView) {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper a, List<ZoomVideoSDKUser> b) {
    }

    @Override
    public void onUserJoin(ZoomVideoSDKUserHelper a, List<ZoomVideoSDKUser> b) {
    }

    @Override
    public void onUserLeave(ZoomVideoSDKUserHelper a, List<ZoomVideoSDKUser> b) {
    }

    @Override
    public void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper a, List<ZoomVideoSDKUser> b) {
    }

    @Override
    public void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper a, List<ZoomVideoSDKUser> b) {
    }

    @Override
    public void onSessionJoin() {
    }

    @Override
    public void onSessionLeave() {
    }

    @Override
    public void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler a) {
    }

    @Override
    public void onUserShareStatusChanged(ZoomVideoSDKShareHelper a, ZoomVideoSDKUser b, ZoomVideoSDKShareStatus c) {
    }

    @Override
    public void onUserRecordingConsent(ZoomVideoSDKUser a) {
    }

    @Override
    public void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData a) {
    }

    @Override
    public void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData a, ZoomVideoSDKUser b) {
    }

    @Override
    public void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData a) {
    }

    @Override
    public void onSessionNeedPassword(ZoomVideoSDKPasswordHandler a) {
    }

    @Override
    public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus a, ZoomVideoSDKUser b, ZoomVideoSDKRawDataPipe c) {
    }

    @Override
    public void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus a, ZoomVideoSDKUser b, ZoomVideoSDKVideoCanvas c) {
    }

    @Override
    public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper a) {
    }

    @Override
    public void onAnnotationPrivilegeChange(boolean a, ZoomVideoSDKUser b) {
    }

    @Override
    public void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus a, ZoomVideoSDKRecordingConsentHandler b) {
    }

    @Override
    public void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus a) {
    }

    @Override
    public void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo a) {
    }

    @Override
    public void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo a) {
    }

    @Override
    public void onCommandReceived(ZoomVideoSDKUser a, String b) {
    }

    @Override
    public void onCommandChannelConnectResult(boolean a) {
    }

    @Override
    public void onProxySettingNotification(ZoomVideoSDKProxySettingHandler a) {
    }

    @Override
    public void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo a) {
    }

    @Override
    public void onUserHostChanged(ZoomVideoSDKUserHelper a, ZoomVideoSDKUser b) {
    }

    @Override
    public void onUserManagerChanged(ZoomVideoSDKUser a) {
    }

    @Override
    public void onUserNameChanged(ZoomVideoSDKUser a) {
    }

    @Override
    public void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c) {
    }

    @Override
    public void onChatNewMessageNotify(ZoomVideoSDKChatHelper a, ZoomVideoSDKChatMessage b) {
    }

    @Override
    public void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper a, String b, ZoomVideoSDKChatMessageDeleteType c) {
    }

    @Override
    public void onChatPrivilegeChanged(ZoomVideoSDKChatHelper a, ZoomVideoSDKChatPrivilegeType b) {
    }

    @Override
    public void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus a, ZoomVideoSDKPhoneFailedReason b) {
    }

    @Override
    public void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus a) {
    }

    @Override
    public void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c) {
    }

    @Override
    public void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper a, ZoomVideoSDKLiveStreamStatus b) {
    }

    @Override
    public void onLiveTranscriptionMsgReceived(String a, ZoomVideoSDKUser b, ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType c) {
    }

    @Override
    public void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage a, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage b) {
    }

    @Override
    public void onCameraControlRequestResult(ZoomVideoSDKUser a, boolean b) {
    }

    @Override
    public void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus a, ZoomVideoSDKUser b) {
    }

    @Override
    public void onHostAskUnmute() {
    }
}
