/*
 * Reads the Camera.Parameters of the first back- or front-facing camera through the legacy
 * android.hardware.Camera API, by opening the camera, copying its parameters and releasing it at
 * once. getCameraFacing turns the flag into a facing constant, and getCameraId finds the first
 * camera index with that facing.
 */
package com.syderix.qrcode.scanner.reader;

import android.hardware.Camera;
import android.util.Log;

public class ScannerCameraHelper {

    private static final String TAG = "ScannerCameraHelperTag";

    public static Camera.Parameters getCameraParameters(boolean isBackCamera) {
        Camera.Parameters params = null;
        try {
            int cameraFacing = getCameraFacing(isBackCamera);
            Integer cameraId = getCameraId(cameraFacing);
            if (cameraId == null) {
                return null;
            }
            // Opening throws if the camera is busy or access is denied; the catch logs it and the
            // method returns null.
            Camera camera = Camera.open(cameraId);
            params = camera.getParameters();
            camera.release();

        } catch (Exception e) {
            Log.d(TAG, "getCameraParameters: error = " + e);
        }
        return params;
    }

    private static Integer getCameraId(int cameraFacing) {
        // Returns the lowest index with the wanted facing, or null if there is none, e.g. on a
        // device with no front camera.
        for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == cameraFacing) {
                return cameraId;
            }
        }
        return null;
    }

    private static int getCameraFacing(boolean isBackCamera) {
        if (isBackCamera) {
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }
}
