/*
 * Collects app-wide constants: endpoint URLs for the remote calls, two integer limits, and the
 * runtime permissions the app requests. getMandatoryPermissions picks the permission set from the
 * device's SDK level. getTranslationFromManifestPermission maps each of those permissions to a
 * label for display.
 */
package com.torririx.amplitest.constants;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;
import java.util.stream.Stream;

public class Constants {

    /**
     * Endpoint addresses, one per remote operation; they all share the same host prefix.
     */
    public static final String GET_AGENDA_URL = "https://api.example/agenda/getHcaAgenda";
    public static final String GET_APPOINTMENTS_URL = "https://api.example/appointment/getAppointments";
    public static final String BOOK_APPOINTMENT_URL = "https://api.example/appointment/bookAppointment";
    public static final String GET_SUPPORT_NUMBER_URL = "https://api.example/contents/getSupportNumber";
    public static final String GET_SUPPORT_SECTION_URL = "https://api.example/contents/getSupportSection";
    public static final String POST_AMBIENT_NOISE_URL = "https://api.example/tests/addAmbientNoise";
    public static final String POST_DIN_URL = "https://api.example/tests/addDin";
    public static final String POST_ANL_URL = "https://api.example/tests/addAnl";
    public static final String AUTH_URL = "https://api.example/authentication/customer";

    public static final int SUCCESS_THRESHOLD_LIMIT = -6;
    public static final int OTC_THRESHOLD_LIMIT = 11;

    /**
     * Base permissions requested on every SDK level; the two arrays below are appended only on
     * newer levels.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };
    private static final String[] API_31_AND_OVER_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_CONNECT
    };
    private static final String[] API_33_AND_OVER_PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS
    };
    /**
     * Builds the list by SDK level. Below 31 it returns the base array object itself. On 31 and 32
     * it returns a new array of the base entries plus BLUETOOTH_CONNECT. On 33 or later it returns
     * a new array of the base entries, BLUETOOTH_CONNECT and POST_NOTIFICATIONS, in that order.
     * For example, an SDK 31 device gets four entries and an SDK 33 device gets five.
     */
    public static String[] getMandatoryPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return Stream.concat(Arrays.stream(MANDATORY_PERMISSIONS), Arrays.stream(API_31_AND_OVER_PERMISSIONS)).toArray(String[]::new);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Stream.concat(Stream.concat(Arrays.stream(MANDATORY_PERMISSIONS), Arrays.stream(API_31_AND_OVER_PERMISSIONS)), Arrays.stream(API_33_AND_OVER_PERMISSIONS)).toArray(String[]::new);
        } else {
            return MANDATORY_PERMISSIONS;
        }
    }

    /*
        gives back a readable name for a manifest permission
    */
    public static String getTranslationFromManifestPermission(String permission){
        // A null permission makes this String switch throw NullPointerException, and any
        // permission not listed falls to the default branch.
        switch(permission){
            case Manifest.permission.CAMERA: return "Camera";
            case Manifest.permission.RECORD_AUDIO: return "Microphone";
            case Manifest.permission.READ_PHONE_STATE: return "Phone State";
            case Manifest.permission.POST_NOTIFICATIONS: return "Notification";
            case Manifest.permission.BLUETOOTH_CONNECT: return "Bluetooth";
            default: return "";
        }
    }

}
