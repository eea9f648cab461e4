package us.zoom.internal;

import android.hardware.Camera;

import com.zipow.nydus.camera.ZMCameraMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKVideoPreferenceSetting;

/**
 * Stand-in for the SDK's native video helper, in Java: the cameras are android.hardware.Camera's,
 * the first front one (else the first) selected until another is; it keeps mirroring, original
 * aspect ratio, quality preference, rotation and the raw-data previews. An unknown handle fails.
 */
public class IZoomVideoSDKVideoHelper {
    private String selected;
    private boolean mirrored;
    private boolean originalAspectRatio;
    private ZoomVideoSDKVideoPreferenceSetting preference;
    private int rotation;
    private final Set<Long> previews = new HashSet<>();
    private final Map<String, Long> cameraHandles = new HashMap<>();

    private static IZoomVideoSDKVideoHelper get(long handle) {
        return IZoomVideoSDK.lookup(handle, IZoomVideoSDKVideoHelper.class);
    }

    private static boolean isCamera(String id) {
        return ZMCameraMgr.isFrontCamera(id) || ZMCameraMgr.isBackCamera(id);
    }

    /** The selected camera's id, null when the device has none. */
    String selectedCamera() {
        if (selected == null || !isCamera(selected)) {
            selected = null;
            for (int i = 0; i < Camera.getNumberOfCameras() && (selected == null || !ZMCameraMgr.isFrontCamera(selected)); i++) {
                if (selected == null || ZMCameraMgr.isFrontCamera(String.valueOf(i))) {
                    selected = String.valueOf(i);
                }
            }
        }
        return selected;
    }

    public static boolean enableOriginalAspectRatio(long handle, boolean enable) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null) {
            return false;
        }
        h.originalAspectRatio = enable;
        return true;
    }

    public static boolean isOriginalAspectRatioEnabled(long handle) {
        IZoomVideoSDKVideoHelper h = get(handle);
        return h != null && h.originalAspectRatio;
    }

    /** Handles for IZoomVideoSDKCameraDevice, one per camera. */
    public static List<Long> getCameraList(long handle) {
        List<Long> list = new ArrayList<>();
        IZoomVideoSDKVideoHelper h = get(handle);
        for (int i = 0; h != null && i < Camera.getNumberOfCameras(); i++) {
            String id = String.valueOf(i);
            list.add(h.cameraHandles.computeIfAbsent(id, k -> IZoomVideoSDK.register(new IZoomVideoSDKCameraDevice(h, k))));
        }
        return list;
    }

    public static int getNumberOfCameras(long handle) {
        return get(handle) == null ? 0 : Camera.getNumberOfCameras();
    }

    /** Mirroring applies to the selected camera. */
    public static int mirrorMyVideo(long handle, boolean mirror) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null) {
            return 1;
        }
        h.mirrored = mirror;
        return 0;
    }

    public static boolean isMyVideoMirrored(long handle) {
        IZoomVideoSDKVideoHelper h = get(handle);
        return h != null && h.mirrored;
    }

    /** Whether this camera is the selected one while mirroring is on. */
    public static boolean isCameraMirror(long handle, String cameraId) {
        IZoomVideoSDKVideoHelper h = get(handle);
        return h != null && h.mirrored && cameraId.equals(h.selectedCamera());
    }

    /** Turns the outgoing video; false outside a session, where there is none. */
    public static boolean rotateMyVideo(long handle, int action) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null) {
            return false;
        }
        h.rotation = action;
        return ZoomVideoSDK.getInstance().isInSession();
    }

    public static int setVideoQualityPreference(long handle, ZoomVideoSDKVideoPreferenceSetting preference) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null) {
            return 1;
        }
        h.preference = preference;
        return 0;
    }

    public static int startVideo(long handle) {
        return get(handle) == null ? 1 : ZoomVideoSDK.getInstance().setMyVideo(true);
    }

    public static int stopVideo(long handle) {
        return get(handle) == null ? 1 : ZoomVideoSDK.getInstance().setMyVideo(false);
    }

    /** Starts a raw-data preview from the given camera; 1 without a camera. */
    public static int startVideoPreview(long handle, long pipeDelegate, String cameraId) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null || !isCamera(cameraId)) {
            return 1;
        }
        h.previews.add(pipeDelegate);
        return 0;
    }

    /** 1 when that preview does not run. */
    public static int stopVideoPreview(long handle, long pipeDelegate) {
        IZoomVideoSDKVideoHelper h = get(handle);
        return h != null && h.previews.remove(pipeDelegate) ? 0 : 1;
    }

    /** Selects the next camera; false with fewer than two. */
    public static boolean switchCamera(long handle) {
        IZoomVideoSDKVideoHelper h = get(handle);
        int count = Camera.getNumberOfCameras();
        if (h == null || count < 2) {
            return false;
        }
        h.selected = String.valueOf((Integer.parseInt(h.selectedCamera()) + 1) % count);
        return true;
    }

    /** false for an id that names no camera. */
    public static boolean selectCamera(long handle, String cameraId) {
        IZoomVideoSDKVideoHelper h = get(handle);
        if (h == null || !isCamera(cameraId)) {
            return false;
        }
        h.selected = cameraId;
        return true;
    }
}
