package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScannerCameraHelperTest {

    @Test
    public void parametersComeFromACameraFacingThatWayOnly() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        assertNotNull(ScannerCameraHelper.getCameraParameters(true));
        assertNull(ScannerCameraHelper.getCameraParameters(false));
    }
}
