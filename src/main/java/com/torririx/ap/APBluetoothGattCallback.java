package com.torririx.ap;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

/**
 * The GATT callback shared by the peripherals' connections: while the paired peripherals load, it
 * hands a pending gatt's connection back to the loader, which counts it as loaded. A failed
 * connection is left to the loader's timeout, which aborts it.
 */
public class APBluetoothGattCallback extends BluetoothGattCallback {

    private final PairedPeripheralsLoader loader;
    private volatile boolean isLoading = true;

    public APBluetoothGattCallback(PairedPeripheralsLoader loader) {
        this.loader = loader;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (isLoading && status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED
                && loader.isPendingGatt(gatt)) {
            loader.addCorrectlyLoadedPeripheral(gatt);
            loader.removeFromPendingPeripherals(gatt);
            loader.incrementEvaluatedPeripherals();
            loader.evaluateTaskCompletion();
        }
    }
}
