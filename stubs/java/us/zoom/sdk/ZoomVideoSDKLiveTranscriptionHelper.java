package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK's ZoomVideoSDKLiveTranscriptionHelper (its nested types, which callers only pass on). */
public interface ZoomVideoSDKLiveTranscriptionHelper {
    /**
     * These enums are empty in this stub, while the SDK's have constants.
     */
    enum ZoomVideoSDKLiveTranscriptionStatus {}
    enum ZoomVideoSDKLiveTranscriptionOperationType {}
    interface ILiveTranscriptionMessageInfo {}
    interface ILiveTranscriptionLanguage {}
}
