package com.torririx.oce;

import android.content.Context;

import com.torririx.ore.Logger;

import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;

/**
 * Represents the class that handles the cameras installed on the device.
 */
public class OCECameraManager {
    private final static String TAG = "CameraManager";
    private final Camera2Enumerator enumerator;

    private boolean deviceHasCameras = false;
    private String mainBackCameraID = null;
    private String mainFrontCameraID = null;
    private CameraEnumerationAndroid.CaptureFormat backTargetCaptureFormat;
    private CameraEnumerationAndroid.CaptureFormat frontTargetCaptureFormat;
    private CameraPosition currentCameraPosition;

    /**
     * Constructor.
     * @param context the Android application context
     */
    public OCECameraManager(Context context) {
        enumerator = new Camera2Enumerator(context);
        // Starts on the front position even when no front camera exists; the current format is
        // then null.
        currentCameraPosition = CameraPosition.front;
        // Cameras are looked up once at construction; later changes are not seen.
        deviceHasCameras = findMainCameraNames();
    }

    /**
     * Used to find the back and front cameras installed on the device.
     * @return true if at least one front or back facing camera was found, otherwise false
     */
    private boolean findMainCameraNames() {
        // Both searches are made as separate statements because each fills its own fields; inside
        // a single || the back camera search would be skipped whenever a front camera is found.
        boolean frontFacingCameraFound = findMainCameraName(true);
        boolean backFacingCameraFound = findMainCameraName(false);

        return frontFacingCameraFound || backFacingCameraFound;
    }

    /**
     * Used to find the main back/front cameras installed on the device.
     * @param front true if the camera is front facing, otherwise false
     * @return true if the method found at least one front/back facing camera, otherwise false
     */
    private boolean findMainCameraName(boolean front) {
        boolean isMainCameraFound = false;

        if(front) {
            // The first matching name in enumeration order becomes the main camera; later ones are
            // ignored.
            for (String deviceName : enumerator.getDeviceNames()) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Logger.getInstance().d(TAG, "Found front facing camera with device name: " + deviceName);
                    mainFrontCameraID = deviceName;
                    // The format can be null even when a camera is found, so a non-null ID does
                    // not imply a non-null format.
                    frontTargetCaptureFormat = getTargetCaptureFormat(deviceName);
                    break;
                }
            }

            isMainCameraFound = (mainFrontCameraID != null);
        } else {
            for (String deviceName : enumerator.getDeviceNames()) {
                if (enumerator.isBackFacing(deviceName)) {
                    Logger.getInstance().d(TAG, "Found back facing camera with device name: " + deviceName);
                    mainBackCameraID = deviceName;
                    backTargetCaptureFormat = getTargetCaptureFormat(deviceName);
                    break;
                }
            }

            isMainCameraFound = (mainBackCameraID != null);
        }

        return isMainCameraFound;
    }

    /**
     * Selects the supported capture format closest to 1024x768.
     * @param deviceName the camera device name
     * @return the selected capture format, or null if none is available
     */
    private CameraEnumerationAndroid.CaptureFormat getTargetCaptureFormat(String deviceName) {
        int minTargetCaptureScore = Integer.MAX_VALUE;
        CameraEnumerationAndroid.CaptureFormat selectedCaptureFormat = null;

        for (CameraEnumerationAndroid.CaptureFormat captureFormat: enumerator.getSupportedFormats(deviceName)) {
            // The score is the sum of width and height distance from 1024x768: 1280x720 scores
            // 256+48=304 and 640x480 scores 384+288=672, so 1280x720 is chosen. Frame rate is
            // ignored.
            int targetWidthDeviation = Math.abs(1024 - captureFormat.width);
            int targetHeightDeviation = Math.abs(768 - captureFormat.height);
            int targetScore = targetWidthDeviation + targetHeightDeviation;
            // Strict less-than keeps the first format seen on a tie.
            if(targetScore < minTargetCaptureScore) {
                selectedCaptureFormat = captureFormat;
                minTargetCaptureScore = targetScore;
            }
        }

        // Null only when the device lists no supported formats.
        if(selectedCaptureFormat == null) {
            Logger.getInstance().e(TAG, "Unable to retrieve a valid format for the capture device!");
        } else {
            Logger.getInstance().d(TAG, "Target capture format selected: " + selectedCaptureFormat);
        }

        return selectedCaptureFormat;
    }

    // PUBLIC API

    /**
     * Returns information about the good format for the device.
     * @return the preferred format for the device
     */
    public CameraEnumerationAndroid.CaptureFormat getCurrentCameraTargetFormat() {
        // Any position other than front returns the back format, which is null when no back camera
        // was found.
        return currentCameraPosition == CameraPosition.front ? frontTargetCaptureFormat : backTargetCaptureFormat;
    }

    /**
     * Returns the optimized capture format for rear camera.
     * @return the optimized capture format for the rear camera
     */
    public CameraEnumerationAndroid.CaptureFormat getBackTargetCaptureFormat() {
        return backTargetCaptureFormat;
    }

    /**
     * Returns the optimized capture format for front camera.
     * @return the optimized capture format for the front camera
     */
    public CameraEnumerationAndroid.CaptureFormat getFrontTargetCaptureFormat() {
        return frontTargetCaptureFormat;
    }

    /**
     * Returns the id of the rear camera.
     * @return the id of the rear camera
     */
    public String getMainBackCameraID() {
        return mainBackCameraID;
    }

    /**
     * Returns the id of the front camera.
     * @return the id of the front camera
     */
    public String getMainFrontCameraID() {
        return mainFrontCameraID;
    }

    /**
     * Returns the Camera2Enumerator used to retrieve from Android available camera and their characteristics.
     * @return the Camera2Enumerator used to retrieve from Android available camera and their characteristics
     */
    public Camera2Enumerator getCameraEnumerator() {
        return enumerator;
    }

    /**
     * Returns true if the device has at least a camera.
     * @return true if the device has at least a camera, otherwise false
     */
    public boolean deviceHasCameras() {
        return deviceHasCameras;
    }

    /**
     * Returns the current camera position.
     * @return the current camera position (back/front)
     */
    public CameraPosition getCurrentCameraPosition() {
        return currentCameraPosition;
    }

    /**
     * Sets the current camera position.
     * @param position the new camera position
     */
    public void setCurrentCameraPosition(CameraPosition position) {
        // No check is made that a camera exists at the new position.
        this.currentCameraPosition = position;
    }

    /**
     * Represents the camera position (back/front).
     */
    public enum CameraPosition {
        front,
        back;
    }
}
