/*
 * Robolectric test of OCECameraManager against a fake CameraManager that holds one back camera and
 * one front camera. It checks that the manager finds both cameras by lens facing and picks one
 * target capture format for each from the listed output sizes. It also checks that the front
 * camera starts as the current one and that setCurrentCameraPosition switches to the back camera.
 */
package com.torririx.oce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class OCECameraManagerTest {

    /**
     * Registers a camera with Robolectric's CameraManager shadow. The camera gets its lens facing,
     * the given sizes as PRIVATE output sizes, one 15–30 fps range and a FULL hardware level.
     */
    private static void addCamera(CameraManager cameras, String id, int facing, Size... sizes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(ImageFormat.PRIVATE, size);
        }
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(cameras).addCamera(id, characteristics);
    }

    @Test
    public void findsTheFrontAndBackCamerasAndTheFormatClosestToTheTargetAndSwitchesPosition() {
        Context context = ApplicationProvider.getApplicationContext();
        CameraManager cameras = context.getSystemService(CameraManager.class);
        // The cameras are registered before the manager is built, so they are present whenever it
        // queries the CameraManager. ID "0" faces back and "1" faces front, which is what the ID
        // assertions check.
        addCamera(cameras, "0", CameraCharacteristics.LENS_FACING_BACK, new Size(1920, 1080), new Size(1280, 720), new Size(640, 480));
        addCamera(cameras, "1", CameraCharacteristics.LENS_FACING_FRONT, new Size(800, 600), new Size(1600, 1200));

        OCECameraManager manager = new OCECameraManager(context);

        assertTrue(manager.deviceHasCameras());
        assertEquals("1", manager.getMainFrontCameraID());
        assertEquals("0", manager.getMainBackCameraID());
        // Among 1920x1080, 1280x720 and 640x480, the manager must pick the 1280-wide size for the
        // back camera. Among 800x600 and 1600x1200, it must pick the 800-wide size for the front
        // camera.
        assertEquals(1280, manager.getBackTargetCaptureFormat().width);
        assertEquals(800, manager.getFrontTargetCaptureFormat().width);
        // With no position set, the current camera's format is the front one; after switching to
        // back, it is the back one.
        assertEquals(manager.getFrontTargetCaptureFormat(), manager.getCurrentCameraTargetFormat());
        manager.setCurrentCameraPosition(OCECameraManager.CameraPosition.back);
        assertEquals(manager.getBackTargetCaptureFormat(), manager.getCurrentCameraTargetFormat());
    }
}
