/*
 * Connects over LE to every bonded Bluetooth device and reports, through a CompletableFuture,
 * which GATT connections came up. startLoadOfPairedPeripherals resets the state and hands
 * loadPeripherals to the executor. loadPeripherals schedules one connect operation per device not
 * yet connected on the loader serializer and starts a Timer for each connection. The public
 * methods addCorrectlyLoadedPeripheral, incrementEvaluatedPeripherals and evaluateTaskCompletion
 * take results from outside, while a timer that fires on a still-pending gatt aborts it on the
 * GATT serializer. The future completes once the evaluated count reaches the paired count; the
 * SharedDiscoveredPeripherals singleton is read to skip connected devices and is updated with
 * connections in progress.
 */
package com.torririx.ap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.torririx.ap.serialization.OperationSerializer;
import com.torririx.ap.utils.ConstantsUtils;
import com.torririx.ap.utils.PeripheralAddressUtils;
import com.torririx.ore.Logger;
import com.torririx.ore.SpanHandler;
import com.torririx.ore.models.SpanOperationName;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements device logic for loading into a1p paired devices
 */
public class PairedPeripheralsLoader {

    private final String TAG = "PairedPeripheralsLoader";
    private ExecutorService executorService;
    private APBluetoothGattCallback sharedCallback;

    /**
     * Serializes all loader connections
     */
    private OperationSerializer loaderConnectionSerializer = new OperationSerializer("Connections Loader");

    /**
     * Serializer for GATT operations, passed in through the constructor.
     */
    private OperationSerializer gattOperationsSerializer;
    private BluetoothAdapter adapter;
    /**
     * Completion target for evaluatedPeripheralsCount: it is set from the bonded-set size when
     * loading runs, and evaluateTaskCompletion finishes the load when the two counts are equal.
     */
    private int pairedPeripheralsCount = 0;
    private volatile int evaluatedPeripheralsCount = 0;
    /**
     * Holds both gatts reported as loaded and gatts that were already connected before loading;
     * this same list object completes the future, so later changes to it are seen by whoever holds
     * that result.
     */
    private List<BluetoothGatt> correctlyLoadedPeripherals = new CopyOnWriteArrayList<>();
    /**
     * Gatts whose connect has started but which are not yet loaded or aborted; a timer task only
     * acts on a gatt still listed here.
     */
    private List<BluetoothGatt> pendingPeripherals = new CopyOnWriteArrayList<>();
    private CompletableFuture<List<BluetoothGatt>> loadedPeripheralsFuture = new CompletableFuture<>();
    /**
     * One Timer per started connection, kept so resetInternalState can cancel them all.
     */
    private List<Timer> singleConnectionDeadlineChecker = new CopyOnWriteArrayList<>();
    private Context context;
    private Set<BluetoothDevice> currentBondedDevices = new HashSet<>();
    /**
     * connectGatt start time per gatt, read once by getElapsedTimeInMS for the timing logs.
     */
    private Map<BluetoothGatt, Long> peripheralsConnectionStartNanoTime = Collections.synchronizedMap(new HashMap<>());
    private SpanHandler spanHandler = SpanHandler.getInstance();

    public PairedPeripheralsLoader(ExecutorService executorService, OperationSerializer gattOperationsSerializer, Context context) {
        this.executorService = executorService;
        this.context = context;
        this.gattOperationsSerializer = gattOperationsSerializer;
    }

    /**
     * Starts the loading of the bonded/paired peripherals.
     * @param adapter The {@link BluetoothAdapter} providing the bonded devices
     * @param sharedCallback The callback used for the GATT connections
     * @return a {@link CompletableFuture} completed with the correctly loaded peripherals
     */
    public CompletableFuture<List<BluetoothGatt>> startLoadOfPairedPeripherals(BluetoothAdapter adapter, APBluetoothGattCallback sharedCallback) {
        // The reset runs first: it creates the new future returned below and clears the lists and
        // counters left by any earlier run.
        resetInternalState();
        this.sharedCallback = sharedCallback;
        this.adapter = adapter;
        this.currentBondedDevices = adapter.getBondedDevices();
        // Loading runs on the executor, so this method returns at once and the caller waits on the
        // future.
        executorService.submit(this::loadPeripherals);
        return loadedPeripheralsFuture;
    }

    private void loadPeripherals() {
        // The bonded set is read again here on the executor thread, and its size becomes the
        // completion target.
        currentBondedDevices = adapter.getBondedDevices();
        pairedPeripheralsCount = currentBondedDevices.size();
        Map<String, Object> params = new HashMap<>();
        params.put("paired_peripherals", pairedPeripheralsCount);
        Logger.getInstance().i(TAG, "Found " + pairedPeripheralsCount + " paired peripherals.", params);

        // With no bonded devices the future completes here with the empty list, and the loop below
        // runs zero times.
        if (pairedPeripheralsCount == 0) {
            Logger.getInstance().i(TAG, "There are not paired peripherals. Skipping...");
            loadedPeripheralsFuture.complete(correctlyLoadedPeripherals);
        }

        // For every bonded device not yet connected start a new connection; a timer aborts it
        // after the single connection timeout.
        for (BluetoothDevice bondedScannedDevice : currentBondedDevices) {
            final UUID uuid = PeripheralAddressUtils.deviceAddressToUuid(bondedScannedDevice.getAddress());
            // Because get returns null for an absent key, the second clause alone decides: a
            // connection is scheduled whenever connectedPeripherals holds no non-null gatt for
            // this UUID.
            if ((!SharedDiscoveredPeripherals.getInstance().getConnectedPeripherals().containsKey(uuid) && !SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().containsKey(uuid))
                || SharedDiscoveredPeripherals.getInstance().getConnectedPeripherals().get(uuid) == null) {
                loaderConnectionSerializer.scheduleOperation(() -> {
                    spanHandler.startOperation(SpanOperationName.LOADER_CONNECTION);
                    Logger.getInstance().i(TAG, "Start connection with paired device: " + bondedScannedDevice.getAddress() + " " +
                            "major device class: " + bondedScannedDevice.getBluetoothClass().getMajorDeviceClass() + " general device class: " + bondedScannedDevice.getBluetoothClass().getDeviceClass());
                    // autoConnect is false, transport is LE and the 1M or 2M PHY is allowed;
                    // sharedCallback receives the connection events of every gatt this loader
                    // opens.
                    BluetoothGatt bluetoothGatt = bondedScannedDevice.connectGatt(context, false, sharedCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK | BluetoothDevice.PHY_LE_2M_MASK);
                    // The start time is recorded right after connectGatt, so the time logged in
                    // addCorrectlyLoadedPeripheral covers the connection setup.
                    peripheralsConnectionStartNanoTime.put(bluetoothGatt, System.nanoTime());
                    SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().put(uuid, bluetoothGatt);
                    pendingPeripherals.add(bluetoothGatt);

                    // Abort the connection if it is still pending after the single connection timeout.
                    Timer timeoutTimer = new Timer();
                    // Each connection gets its own Timer; the timeout in milliseconds comes from
                    // ConstantsUtils and is narrowed to int.
                    timeoutTimer.schedule(new SingleConnectionTimerTask(bluetoothGatt), ConstantsUtils.getSingleConnectionTimeoutMs().intValue());
                    singleConnectionDeadlineChecker.add(timeoutTimer);
                }, " Connecting to paired device: " + bondedScannedDevice.getAddress());

            } else {
                Logger.getInstance().i(TAG, "Paired device already connected to A1P.");
                // An already-connected gatt counts as loaded and as evaluated at once: with 3
                // bonded devices of which 1 is already connected, the count reads 1 of 3 before
                // any new connection finishes.
                this.correctlyLoadedPeripherals.add(SharedDiscoveredPeripherals.getInstance().getConnectedPeripherals().get(uuid));
                incrementEvaluatedPeripherals();
                evaluateTaskCompletion();
            }
        }
    }

    /**
     * Handles the connection state changes for BLE connections
     * @param operationSuccess Whether the operation was successful or not
     */
    public synchronized void onConnectionStateUpdated(boolean operationSuccess) {
        spanHandler.onLoaderConnectionCompleted(false, null);
        Logger.getInstance().d(TAG, "Paired peripheral connection operation completed. Success: " + operationSuccess);
        // The loader serializer is released on every outcome, so the next scheduled connect can
        // run.
        loaderConnectionSerializer.onOperationCompleted(true);
        // On failure the GATT serializer is also released, because the timer's abort runs as an
        // operation on that serializer and ends with this call.
        if (!operationSuccess) {
            gattOperationsSerializer.onOperationCompleted(true);
        }
    }

    public synchronized List<BluetoothGatt> getCorrectlyLoadedPeripherals() {
        // Returns the live list, not a copy.
        return correctlyLoadedPeripherals;
    }

    public synchronized void shutdownPendingPeripherals() {
        // Disconnects and closes every gatt still pending; the list itself and the timers are left
        // as they are.
        pendingPeripherals.forEach(bluetoothGatt -> {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        });
    }

    public synchronized void disposeUselessPeripherals(List<BluetoothGatt> disposeBluetoothGatts) {
        // The given gatts are removed first, so only the gatts left in the list are disconnected
        // and closed, and resetInternalState then clears the list.
        this.correctlyLoadedPeripherals.removeAll(disposeBluetoothGatts);
        for (BluetoothGatt gatt : this.correctlyLoadedPeripherals) {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
        resetInternalState();
    }

    private void resetInternalState() {
        Logger.getInstance().i(TAG, "Resetting internal state of the loader");
        // A new future replaces the old one, and a future already handed out keeps whatever state
        // it had.
        this.loadedPeripheralsFuture = new CompletableFuture<>();
        this.correctlyLoadedPeripherals.clear();
        this.pendingPeripherals.clear();
        this.evaluatedPeripheralsCount = 0;
        this.pairedPeripheralsCount = 0;
        this.peripheralsConnectionStartNanoTime.clear();
        // The pending list is empty now, so a timer's task would do nothing: the timers stop.
        this.singleConnectionDeadlineChecker.forEach(Timer::cancel);
        this.singleConnectionDeadlineChecker.clear();
    }

    public void shutdownLoader() {
        loaderConnectionSerializer.shutdownSerializer();
        resetInternalState();
    }

    public OperationSerializer getGattOperationsSerializer() {
        return gattOperationsSerializer;
    }

    public synchronized void incrementEvaluatedPeripherals() {
        Logger.getInstance().d(TAG, "Loader completed evaluation of a peripheral. Was evaluating the: " + evaluatedPeripheralsCount + " one.");
        evaluatedPeripheralsCount += 1;
    }

    public synchronized void removeFromPendingPeripherals(BluetoothGatt bluetoothGatt) {
        pendingPeripherals.remove(bluetoothGatt);
    }

    public synchronized void evaluateTaskCompletion() {
        // Example: with 3 paired devices, the third increment makes 3 equal 3, so the next call
        // completes the load; with 2 of 3 it only logs progress.
        if (evaluatedPeripheralsCount == pairedPeripheralsCount) {
            Logger.getInstance().i(TAG, "Loader task completed.");
            // On completion the loader serializer is shut down and the shared callback is told
            // loading ended before the future completes with the loaded list.
            loaderConnectionSerializer.shutdownSerializer();
            sharedCallback.setIsLoading(false);
            loadedPeripheralsFuture.complete(correctlyLoadedPeripherals);
        } else {
            Logger.getInstance().i(TAG, "Evaluating completion of loading: " + evaluatedPeripheralsCount + " evaluated devices out of " + pairedPeripheralsCount + " total devices");
        }
    }

    public synchronized void addCorrectlyLoadedPeripheral(BluetoothGatt bluetoothGatt) {
        // Reading the elapsed time also removes this gatt's start entry.
        final Long elapsedTimeMS = getElapsedTimeInMS(bluetoothGatt);
        Map<String, Object> params = new HashMap<>();
        params.put("loader_connection_time", elapsedTimeMS);
        Logger.getInstance().i(TAG, "Loading of: " + bluetoothGatt.getDevice().getAddress() + " ended after : " + elapsedTimeMS + " ms", params);
        correctlyLoadedPeripherals.add(bluetoothGatt);
        // The connecting entry is removed by the address-derived UUID, the same key
        // loadPeripherals used to add it.
        SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().remove(PeripheralAddressUtils.deviceAddressToUuid(bluetoothGatt.getDevice().getAddress()));
        // Reports success, which releases only the loader serializer so the next connect can
        // start.
        onConnectionStateUpdated(true);
    }

    private Long getElapsedTimeInMS(BluetoothGatt bluetoothGatt) {
        Long connectedElapsedTimeMillis = null;
        if (peripheralsConnectionStartNanoTime.containsKey(bluetoothGatt)) {
            Long connectedNanoTime = peripheralsConnectionStartNanoTime.get(bluetoothGatt);
            if (connectedNanoTime != null) {
                // Example: a start at 2,000,000,000 ns read at 2,350,000,000 ns gives 350 ms, and
                // a second call for the same gatt returns null because the entry is removed below.
                connectedElapsedTimeMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - connectedNanoTime);
            }
            peripheralsConnectionStartNanoTime.remove(bluetoothGatt);
        }
        return connectedElapsedTimeMillis;
    }

    public synchronized boolean isPendingGatt(BluetoothGatt gatt) {
        return pendingPeripherals.contains(gatt);
    }

    public synchronized boolean isBondedGatt(BluetoothGatt gatt) {
        final String gattAddress = gatt.getDevice().getAddress();
        // Matches by address against the bonded set captured when loading started, not against the
        // adapter's current set.
        return currentBondedDevices.stream().anyMatch(device -> device.getAddress().equals(gattAddress));
    }

    /**
     * Runs once, after the single connection timeout, for one gatt.
     */
    private class SingleConnectionTimerTask extends TimerTask {

        private BluetoothGatt forGatt;

        private SingleConnectionTimerTask(BluetoothGatt forGatt) {
            this.forGatt = forGatt;
            Logger.getInstance().v(TAG, "Timer task for single connection created");
        }

        @Override
        public void run() {
            Logger.getInstance().i(TAG, "Evaluating status after " + ConstantsUtils.getSingleConnectionTimeoutMs() + " ms deadline");
            // A gatt that has already loaded or been aborted is no longer pending, so nothing is
            // scheduled for it.
            if (pendingPeripherals.contains(forGatt)) {
                gattOperationsSerializer.scheduleOperation(() -> {
                    // Checked again inside the GATT operation, because the device may have been
                    // reported loaded between the timer firing and this operation running.
                    if (!correctlyLoadedPeripherals.contains(forGatt)) {
                        final Long elapsedTimeMS = getElapsedTimeInMS(forGatt);
                        Logger.getInstance().i(TAG, "The device: " + forGatt.getDevice().getAddress() + " was still in a pending connection. Aborting...");
                        Logger.getInstance().d(TAG, "Connection to: " + forGatt.getDevice().getAddress() + " aborted after: " + elapsedTimeMS + " ms");
                        // Abort order: close the gatt, drop it from the connecting and pending
                        // sets, count it as evaluated, check for completion, and finally release
                        // both serializers through onConnectionStateUpdated(false).
                        forGatt.disconnect();
                        forGatt.close();
                        SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().remove(PeripheralAddressUtils.deviceAddressToUuid(forGatt.getDevice().getAddress()));
                        removeFromPendingPeripherals(forGatt);
                        incrementEvaluatedPeripherals();
                        evaluateTaskCompletion();
                        onConnectionStateUpdated(false);
                    } else {
                        Logger.getInstance().i(TAG, "The device: "  + forGatt.getDevice().getAddress() + " has been loaded right before the abort of his connection. Abort canceled.");
                        // No abort happened, so the GATT operation slot is released here directly.
                        gattOperationsSerializer.onOperationCompleted(true);
                    }
                }, "Evaluating abort of the connection.");
            }
        }
    }

}
