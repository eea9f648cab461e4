package us.zoom.sdk;

import android.content.Intent;
import android.view.View;

/** Stand-in for the Zoom Video SDK's share helper (the SDK's ZoomVideoSDKShareHelperImpl implements it). */
public interface ZoomVideoSDKShareHelper {
    ZoomVideoSDKAnnotationHelper createAnnotationHelper(ZoomVideoSDKVideoView mVideoView);

    int destroyAnnotationHelper(ZoomVideoSDKAnnotationHelper helper);

    int disableViewerAnnotation(boolean bDisable);

    boolean isAnnotationFeatureSupport();

    boolean isOtherSharing();

    boolean isScreenSharingOut();

    boolean isShareLocked();

    boolean isSharingOut();

    boolean isViewerAnnotationDisabled();

    int lockShare(boolean bLock);

    int startShareScreen(Intent data);

    int startShareView(View view);

    int startSharingExternalSource(ZoomVideoSDKShareSource source);

    int stopShare();
}
