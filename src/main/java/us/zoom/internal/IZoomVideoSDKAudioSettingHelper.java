/*
 * Static wrappers over two native calls that set and query the mic original-input setting for the
 * given native handle. Both return the native int result unchanged.
 */
package us.zoom.internal;

public class IZoomVideoSDKAudioSettingHelper {

    private native static int enableMicOriginalInputImpl(long nativeHandle, boolean enable);
    private native static int isMicOriginalInputEnableImpl(long nativeHandle, JNIOutPut output);
    public static int enableMicOriginalInput(long nativeHandle, boolean enable){
        return enableMicOriginalInputImpl(nativeHandle,enable);
    }
    public static int isMicOriginalInputEnable(long nativeHandle, JNIOutPut output){
        return isMicOriginalInputEnableImpl(nativeHandle,output);
    }

}
