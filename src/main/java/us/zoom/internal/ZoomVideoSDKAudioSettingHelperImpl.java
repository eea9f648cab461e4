/*
 * Reads and sets the mic original input option through the native audio setting helper, which is
 * fetched from IZoomVideoSDK on every call, so this class holds no state.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKAudioSettingHelper;

public class ZoomVideoSDKAudioSettingHelperImpl implements ZoomVideoSDKAudioSettingHelper {

    private static final String TAG = ZoomVideoSDKAudioSettingHelperImpl.class.getSimpleName();

    @Override
    public int enableMicOriginalInput(boolean enable) {
        return IZoomVideoSDKAudioSettingHelper.enableMicOriginalInput(IZoomVideoSDK.getAudioSettingHelper(), enable);
    }

    @Override
    public boolean isMicOriginalInputEnable() {
        // The native call writes its answer into bEnable of a fresh JNIOutPut instead of returning
        // it.
        JNIOutPut  jniOutPut = new JNIOutPut();
        IZoomVideoSDKAudioSettingHelper.isMicOriginalInputEnable(IZoomVideoSDK.getAudioSettingHelper(), jniOutPut);
        return jniOutPut.bEnable;
    }

}
