package com.torririx.ap.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Peripheral identities from their Bluetooth addresses.
 */
public class PeripheralAddressUtils {

    private PeripheralAddressUtils() {
    }

    /** The same UUID for the same MAC address, whatever its letters' case. */
    public static UUID deviceAddressToUuid(String macAddress) {
        return UUID.nameUUIDFromBytes(macAddress.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
    }
}
