package us.zoom.sdk;

import java.util.List;

/**
 * Stand-in for the Zoom Video SDK's event delegate: the callbacks ZoomVideoRoom overrides. The
 * stand-in posts them on the main looper.
 */
public interface ZoomVideoSDKDelegate {
    void onError(int errorCode);
    void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper a, List<ZoomVideoSDKUser> b);
    void onUserJoin(ZoomVideoSDKUserHelper a, List<ZoomVideoSDKUser> b);
    void onUserLeave(ZoomVideoSDKUserHelper a, List<ZoomVideoSDKUser> b);
    void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper a, List<ZoomVideoSDKUser> b);
    void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper a, List<ZoomVideoSDKUser> b);
    void onSessionJoin();
    void onSessionLeave();
    void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler a);
    void onUserShareStatusChanged(ZoomVideoSDKShareHelper a, ZoomVideoSDKUser b, ZoomVideoSDKShareStatus c);
    void onUserRecordingConsent(ZoomVideoSDKUser a);
    void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData a);
    void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData a, ZoomVideoSDKUser b);
    void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData a);
    void onSessionNeedPassword(ZoomVideoSDKPasswordHandler a);
    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus a, ZoomVideoSDKUser b, ZoomVideoSDKRawDataPipe c);
    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus a, ZoomVideoSDKUser b, ZoomVideoSDKVideoCanvas c);
    void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper a);
    void onAnnotationPrivilegeChange(boolean a, ZoomVideoSDKUser b);
    void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus a, ZoomVideoSDKRecordingConsentHandler b);
    void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus a);
    void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo a);
    void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo a);
    void onCommandReceived(ZoomVideoSDKUser a, String b);
    void onCommandChannelConnectResult(boolean a);
    void onProxySettingNotification(ZoomVideoSDKProxySettingHandler a);
    void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo a);
    void onUserHostChanged(ZoomVideoSDKUserHelper a, ZoomVideoSDKUser b);
    void onUserManagerChanged(ZoomVideoSDKUser a);
    void onUserNameChanged(ZoomVideoSDKUser a);
    void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c);
    void onChatNewMessageNotify(ZoomVideoSDKChatHelper a, ZoomVideoSDKChatMessage b);
    void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper a, String b, ZoomVideoSDKChatMessageDeleteType c);
    void onChatPrivilegeChanged(ZoomVideoSDKChatHelper a, ZoomVideoSDKChatPrivilegeType b);
    void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus a, ZoomVideoSDKPhoneFailedReason b);
    void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus a);
    void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason a, ZoomVideoSDKUser b, ZoomVideoSDKVideoView c);
    void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper a, ZoomVideoSDKLiveStreamStatus b);
    void onLiveTranscriptionMsgReceived(String a, ZoomVideoSDKUser b, ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType c);
    void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage a, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage b);
    void onCameraControlRequestResult(ZoomVideoSDKUser a, boolean b);
    void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus a, ZoomVideoSDKUser b);
    void onHostAskUnmute();
}
