/*
 * Static wrapper that passes an audio buffer, its length and sample rate to native sendImpl and
 * returns its int result unchanged.
 */
package us.zoom.internal;

public class IZoomVideoSDKAudioSender {
    private native static int sendImpl(long nativeHandle , Object buf, int dataLength, int sampleRate);

    public static int send(long nativeHandle , Object buf, int dataLength, int sampleRate){
        return sendImpl(nativeHandle,buf, dataLength,sampleRate);
    }

}
