package com.torririx.ap.utils;

import android.bluetooth.BluetoothDevice;

import com.torririx.ap.SharedDiscoveredPeripherals;
import com.torririx.ap.models.BleModels;
import com.torririx.ore.Logger;

import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Represents an utility class.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes();

    private Utils() {}
    /**
     * Converts a bytes array to a string.
     * @param bytes the bytes array to convert
     * @return the converted bytes array
     */
    public static String bytesToHex(byte[] bytes) {
        // Null and empty input both give an empty string.
        if(bytes == null || bytes.length == 0) return "";
        StringBuilder s = new StringBuilder();
        // Each byte becomes two uppercase hex digits plus a space, with negative bytes shown
        // unsigned; {0x0A, -1} gives "0A FF " including the trailing space.
        for (byte b : bytes) s.append(String.format("%02X ", b));
        return s.toString();
    }

    /**
     * Converts a collection to string.
     * @param collection the collection
     * @param <T> the type contained in the collection
     * @return the String that represents the collection
     */
    public static <T> String collectionToString(Collection<T> collection){
        // Elements are joined with newlines and no trailing newline; an empty collection gives an
        // empty string, and a null element throws.
        return collection.stream()
                .map(T::toString)
                .collect(Collectors.joining("\n"));
    }

    /**
     * Updates the mapping MAC address <-> UUID.
     * @param peripheral the peripheral from which the mappings needs to be updated
     * @return the UUID related to the input peripheral
     */
    public static BleModels.UUID updateDevicesMapping(BluetoothDevice peripheral) {
        BleModels.UUID recognizedUUID;
        String deviceAddress = peripheral.getAddress();
        UUID uuidForMAC = PeripheralAddressUtils.deviceAddressToUuid(deviceAddress);

        // An existing mapping wins: once an address has a UUID in the shared map, that stored
        // value is returned instead of a new one.
        if(!SharedDiscoveredPeripherals.getInstance().getDeviceAddressToUUID().containsKey(deviceAddress)) {
            recognizedUUID = BleModels.UUID.newBuilder().setUuid(uuidForMAC.toString()).build();
            SharedDiscoveredPeripherals.getInstance().getDeviceAddressToUUID().put(deviceAddress, recognizedUUID);
        } else {
            recognizedUUID = SharedDiscoveredPeripherals.getInstance().getDeviceAddressToUUID().get(deviceAddress);
        }

        // A device is stored only when there is no entry or the entry is null, so the first
        // BluetoothDevice seen for a UUID is kept.
        if(!SharedDiscoveredPeripherals.getInstance().getScannedDevices().containsKey(uuidForMAC) ||
                SharedDiscoveredPeripherals.getInstance().getScannedDevices().get(uuidForMAC) == null) {
            SharedDiscoveredPeripherals.getInstance().getScannedDevices().put(uuidForMAC, peripheral);
        }

        return recognizedUUID;
    }

    /**
     * Defines a relation between a unique address and a unique UUID for the peripheral.
     * @param peripheral the discovered peripheral
     * @param peripheralUUID the discovered peripheral UUID
     * @return the BLEPeripheral
     */
    public static BleModels.BLEPeripheral updateDevicesMapping(BluetoothDevice peripheral, BleModels.UUID peripheralUUID) {
        String peripheralName = peripheral.getName();
        UUID uuidForMAC = PeripheralAddressUtils.deviceAddressToUuid(peripheral.getAddress());

        BleModels.BLEPeripheral recognizedPeripheral = BleModels.BLEPeripheral.newBuilder()
                .setName(peripheralName == null ? "NoName" : peripheralName)
                .setUuid(peripheralUUID)
                .build();

        Logger.getInstance().d(TAG, peripheral.getAddress() + " : " + peripheralUUID.getUuid());

        // Only the first record per UUID is stored; when one already exists, the returned object
        // is not the one held in the shared map.
        if(!SharedDiscoveredPeripherals.getInstance().getScannedPeripherals().containsKey(uuidForMAC))
            SharedDiscoveredPeripherals.getInstance().getScannedPeripherals().put(uuidForMAC, recognizedPeripheral);

        return recognizedPeripheral;
    }

    /**
     * Converts a {@link BleModels.UUID} into a {@link UUID}.
     * @param peripheralUUID the peripheral's UUID
     * @return the standard representation of the peripheral's UUID
     */
    public static UUID toStandardUUID(BleModels.UUID peripheralUUID) {
        UUID standardUUID;
        try {
            // A malformed string yields null instead of an exception, so callers must check the
            // result.
            standardUUID = UUID.fromString(peripheralUUID.getUuid());
        } catch (IllegalArgumentException e) {
            Logger.getInstance().w(TAG, "Unable to instantiate an UUID from: " + peripheralUUID.getUuid());
            standardUUID = null;
        }

        return standardUUID;
    }
}
