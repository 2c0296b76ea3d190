/*
 * Checks that getCameraParameters returns parameters only from a camera that faces the asked way,
 * and that it releases that camera once it has them. Only a back camera is registered, so asking
 * for the other facing gives null.
 */
package com.syderix.qrcode.scanner.reader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerCameraHelperTest {

    @Test
    public void parametersComeFromACameraFacingThatWayOnly() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        Camera.Parameters parameters = ScannerCameraHelper.getCameraParameters(true);
        // Reads the Camera that created these Parameters from the Parameters object by reflection,
        // to check that it was released.
        Camera opened = ReflectionHelpers.getField(parameters, "this$0");
        assertTrue(shadowOf(opened).isReleased());
        assertNull(ScannerCameraHelper.getCameraParameters(false));
    }
}
