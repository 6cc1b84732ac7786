/*
 * Lists error kinds, each carrying a numeric code and a text description; toString joins them as
 * "code: description", e.g. "1: Wrong Status Error". The description getter is private, so outside
 * this enum the text can be read only through toString.
 */
package com.torririx.oce;

/**
 * Represents the possible OCE errors notified by the methods of this library.
 */
public enum OCEError {
    GENERIC_ERROR(0, "Generic Error"),
    WRONG_STATUS_ERROR(1, "Wrong Status Error"),
    PEER_ID_ALREADY_CONNECTED(2, "The Peer ID you are using to connect to the call is already connected."),
    AP_SCAN_FAILED_GPS_OFF(3, "The Audiora Programmer received a scan request but the location is off. " +
                              "The access to location is needed to perform a Bluetooth Low Energy scan."),
    AP_BLUETOOTH_OFF(4, "The Audiora Programmer received a bluetooth-related request but the bluetooth is off.");

    private String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    private final int code;
    private final String description;


    @Override
    public String toString() {
        return code + ": " + description;
    }

    /**
     * Enum constructors are implicitly private, so only the constants above can supply codes.
     */
    OCEError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
