/*
 * Holds one audio frame, with its buffer, length, sample rate and channel count, together with a
 * native handle used for reference counting. The addRef, canAddRef and releaseRef calls forward to
 * AudioRawData only while the handle is nonzero. The accessors return the constructor values
 * unchanged.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKAudioRawData;

public class ZoomVideoSDKAudioRawDataImpl implements ZoomVideoSDKAudioRawData {

    private long nativeHandle;
    ByteBuffer buffer;
    int bufferLen;
    int sampleRate;
    int channelNum;

    public ZoomVideoSDKAudioRawDataImpl(ByteBuffer buffer, int bufferLen, int sampleRate, int channelNum,long nativeHandle){
        this.buffer = buffer;
        this.bufferLen = bufferLen;
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void addRef() {
        if(nativeHandle == 0){
            return;
        }
        AudioRawData.addRef(nativeHandle);
    }

    @Override
    public boolean canAddRef() {
        if(nativeHandle == 0){
            return false;
        }
        return AudioRawData.canAddRef(nativeHandle);
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int getBufferLen() {
        return bufferLen;
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void releaseRef() {
        if(nativeHandle == 0){
            return;
        }
        int ret = AudioRawData.release(nativeHandle);
        // Once release reports a count of 0 or less, the handle is zeroed. After that, ref calls
        // do nothing and canAddRef returns false.
        if(ret<=0){
            nativeHandle = 0;
        }
    }
}
