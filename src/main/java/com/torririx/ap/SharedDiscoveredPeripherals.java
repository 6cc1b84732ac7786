/*
 * Holds one process-wide set of maps that record scanned devices, scanned peripheral models,
 * address-to-UUID entries, and GATT connections in progress and established. getInstance creates
 * the single instance on first use. Callers read and change the returned maps directly, and each
 * setter swaps a whole map.
 */
package com.torririx.ap;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.torririx.ap.models.BleModels;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SharedDiscoveredPeripherals {


    /**
     * Declared volatile so that a thread seeing a non-null reference in double-checked locking
     * also sees a fully constructed object.
     */
    private static volatile SharedDiscoveredPeripherals instance;

    /**
     * Scanned peripherals UUIDs contained here
     */
    private Map<UUID, BluetoothDevice> scannedDevices = new HashMap<>();
    private Map<String, BleModels.UUID> deviceAddressToUUID = new HashMap<>();
    private Map<UUID, BleModels.BLEPeripheral> scannedPeripherals = new HashMap<>();
    /**
     * Gatts whose connection has started but not finished; the paired loader adds entries to it
     * and removes them.
     */
    private Map<UUID, BluetoothGatt> connectingPeripherals = new HashMap<>();
    /**
     * Established connections; the paired loader treats a UUID that maps to a non-null gatt here
     * as already connected.
     */
    private Map<UUID, BluetoothGatt> connectedPeripherals = new HashMap<>();



    // Lazy loading singleton instance.
    public static SharedDiscoveredPeripherals getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // class lock, keeps two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SharedDiscoveredPeripherals.class) {
                if (instance == null) {
                    instance = new SharedDiscoveredPeripherals();
                }
            }
        }
        return instance;
    }

    private SharedDiscoveredPeripherals() {}

    public Map<UUID, BluetoothDevice> getScannedDevices() {
        return scannedDevices;
    }

    public void setScannedDevices(Map<UUID, BluetoothDevice> scannedDevices) {
        this.scannedDevices = scannedDevices;
    }

    public Map<String, BleModels.UUID> getDeviceAddressToUUID() {
        return deviceAddressToUUID;
    }

    public void setDeviceAddressToUUID(Map<String, BleModels.UUID> deviceAddressToUUID) {
        this.deviceAddressToUUID = deviceAddressToUUID;
    }

    public Map<UUID, BleModels.BLEPeripheral> getScannedPeripherals() {
        return scannedPeripherals;
    }

    public void setScannedPeripherals(Map<UUID, BleModels.BLEPeripheral> scannedPeripherals) {
        this.scannedPeripherals = scannedPeripherals;
    }

    public Map<UUID, BluetoothGatt> getConnectedPeripherals() {
        return connectedPeripherals;
    }

    /**
     * Replaces the map object, so a reference obtained from the getter before this call no longer
     * reflects the shared state.
     */
    public void setConnectedPeripherals(Map<UUID, BluetoothGatt> connectedPeripherals) {
        this.connectedPeripherals = connectedPeripherals;
    }

    public Map<UUID, BluetoothGatt> getConnectingPeripherals() {
        return connectingPeripherals;
    }

    public void setConnectingPeripherals(Map<UUID, BluetoothGatt> connectingPeripherals) {
        this.connectingPeripherals = connectingPeripherals;
    }
}
