package us.zoom.internal;

/** Stand-in for the SDK's JNIOutPut: the holder that engine calls write their answers into. */
public class JNIOutPut {
    public boolean bEnable;
    public boolean isHasVideoDevice;
    public boolean isOn;
}
