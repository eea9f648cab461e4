package us.zoom.internal;

/** Stand-in for the SDK's IZoomVideoSDKUser: calls on a user's handle. */
public class IZoomVideoSDKUser {
    /** The user's video pipe handle, 0 for an unknown user. */
    public static long getVideoPipe(long userHandle) {
        ZoomVideoSDKUserImpl user = IZoomVideoSDK.lookup(userHandle, ZoomVideoSDKUserImpl.class);
        return user == null ? 0 : user.getVideoPipe();
    }
}
