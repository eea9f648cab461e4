package us.zoom.internal;

/** Stand-in for the SDK's IZoomVideoSDKRawDataPipe: a user's video pipe, answering for that user. */
public class IZoomVideoSDKRawDataPipe {
    private final ZoomVideoSDKUserImpl user;

    IZoomVideoSDKRawDataPipe(ZoomVideoSDKUserImpl user) {
        this.user = user;
    }

    /** The ordinal of the user's ZoomVideoSDKShareStatus; 0 (none) for an unknown pipe. */
    public static int getShareStatus(long pipe) {
        IZoomVideoSDKRawDataPipe p = IZoomVideoSDK.lookup(pipe, IZoomVideoSDKRawDataPipe.class);
        return p == null ? 0 : p.user.getShareStatus().ordinal();
    }

    public static JNIOutPut getVideoStatus(long pipe) {
        JNIOutPut output = new JNIOutPut();
        IZoomVideoSDKRawDataPipe p = IZoomVideoSDK.lookup(pipe, IZoomVideoSDKRawDataPipe.class);
        if (p != null) {
            ZoomVideoSDKVideoStatusImpl status = (ZoomVideoSDKVideoStatusImpl) p.user.getVideoStatus();
            output.isHasVideoDevice = status.isHasVideoDevice();
            output.isOn = status.isOn();
        }
        return output;
    }
}
