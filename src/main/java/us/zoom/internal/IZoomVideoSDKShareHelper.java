/*
 * Static pass-throughs to native share and annotation functions. Each takes a native handle as its
 * first argument and returns the native result unchanged. No state is held in Java, so callers own
 * the handles and their lifetimes. createAnnotationHelper yields a long helper handle for a render
 * view, and destroyAnnotationHelper takes such a handle back.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareHelper {

    private native static int lockShareImpl(long nativeHandle, boolean lock);

    /**
     * The int result comes straight from native code; nothing here checks it.
     */
    public static int lockShare(long nativeHandle, boolean lock){
        return lockShareImpl(nativeHandle,lock);
    }


    private native static boolean isShareLockedImpl(long nativeHandle);

    /**
     * Each query goes to native code on every call; nothing is cached in Java.
     */
    public static boolean isShareLocked(long nativeHandle){
        return isShareLockedImpl(nativeHandle);
    }


    private native static boolean isSharingOutImpl(long nativeHandle);

    public static boolean isSharingOut(long nativeHandle){
        return isSharingOutImpl(nativeHandle);
    }

    private native static boolean isOtherSharingImpl(long nativeHandle);
    public static boolean isOtherSharing(long nativeHandle){
       return isOtherSharingImpl(nativeHandle);
    }



    private native static int stopShareImpl(long nativeHandle);
    public static int stopShare(long nativeHandle){
        return stopShareImpl(nativeHandle);
    }


    private native static boolean isScreenSharingOutImpl(long nativeHandle);

    public static boolean isScreenSharingOut(long nativeHandle){
        return isScreenSharingOutImpl(nativeHandle);
    }


    /**
     * shareView is typed as Object, so Java applies no type check to it.
     */
    private native static int startShareViewImpl(long nativeHandle,long nativeRenderHandle,Object shareView);
    public static int startShareView(long nativeHandle,long nativeRenderHandle,Object shareView){
        return startShareViewImpl(nativeHandle,nativeRenderHandle,shareView);
    }


    /**
     * Unlike startShareView, only the render handle is passed, with no view object.
     */
    private native static int startSharingExternalSourceImpl(long nativeHandle,long nativeRenderHandle);
    public static int startSharingExternalSource(long nativeHandle,long nativeRenderHandle){
        return startSharingExternalSourceImpl(nativeHandle,nativeRenderHandle);
    }


    private native static boolean isViewerAnnotationDisabledImpl(long nativeHandle);
    public static boolean isViewerAnnotationDisabled(long nativeHandle){
        return isViewerAnnotationDisabledImpl(nativeHandle);
    }

    private native static boolean isAnnotationFeatureSupportImpl(long nativeHandle);
    public static boolean isAnnotationFeatureSupport(long nativeHandle){
        return isAnnotationFeatureSupportImpl(nativeHandle);
    }

    private native static int disableViewerAnnotationImpl(long nativeHandle, boolean disable);
    public static int disableViewerAnnotation(long nativeHandle,boolean disable){
        return disableViewerAnnotationImpl(nativeHandle,disable);
    }


    private native static int destroyAnnotationHelperImpl(long nativeHandle,long nativeAnnotationHelper);
    public static int destroyAnnotationHelper(long nativeHandle,long nativeAnnotationHelper){
        return destroyAnnotationHelperImpl(nativeHandle,nativeAnnotationHelper);
    }


    /**
     * Returns the long from native code unchanged; the caller holds it as the helper handle.
     */
    private native static long createAnnotationHelperImpl(long nativeHandle,long nativeRenderView);
    public static long createAnnotationHelper(long nativeHandle,long nativeRenderView){
        return createAnnotationHelperImpl(nativeHandle,nativeRenderView);
    }

  }
