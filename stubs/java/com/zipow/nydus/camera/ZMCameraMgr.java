package com.zipow.nydus.camera;

import android.hardware.Camera;

/** Stand-in for the SDK's camera manager: facing and orientation from android.hardware.Camera. */
public class ZMCameraMgr {
    /** The camera's info, null for an id that names no camera. */
    private static Camera.CameraInfo info(String cameraId) {
        int id;
        try {
            id = Integer.parseInt(cameraId);
        } catch (NumberFormatException e) {
            return null;
        }
        if (id < 0 || id >= Camera.getNumberOfCameras()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info;
    }

    /** The sensor's orientation in degrees, 0 for an unknown camera. */
    public static int getOrientation(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info == null ? 0 : info.orientation;
    }

    public static boolean isFrontCamera(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isBackCamera(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
