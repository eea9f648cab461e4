/*
 * Forwards each audio buffer, its length and its sample rate to the native sender named by the
 * handle given at construction, and returns the native result unchanged.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKAudioRawDataSender;

public class ZoomVideoSDKAudioRawDataSenderImpl implements ZoomVideoSDKAudioRawDataSender {

    private long nativeHandle;

    public ZoomVideoSDKAudioRawDataSenderImpl(long nativeHandle){
        this.nativeHandle = nativeHandle;
    }

    @Override
    public int send(ByteBuffer buffer, int bufferLen, int sampleRate) {
        return IZoomVideoSDKAudioSender.send(nativeHandle, buffer, bufferLen, sampleRate);
    }
}
