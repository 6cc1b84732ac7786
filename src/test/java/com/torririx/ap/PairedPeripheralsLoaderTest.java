/*
 * Checks how PairedPeripheralsLoader connects the adapter's bonded devices over GATT, one at a
 * time through its OperationSerializer. The returned future completes with the GATTs that
 * connected. disposeUselessPeripherals closes those not kept, and shutdownPendingPeripherals
 * closes connections still waiting. Connection results are delivered by calling the
 * APBluetoothGattCallback directly. SharedDiscoveredPeripherals is a singleton, so its maps carry
 * over between tests unless setUp clears them.
 */
package com.torririx.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torririx.ap.OperationSerializerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import androidx.test.core.app.ApplicationProvider;

import com.torririx.ap.serialization.OperationSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PairedPeripheralsLoaderTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    private BluetoothAdapter adapter;
    private PairedPeripheralsLoader loader;
    private APBluetoothGattCallback callback;

    @Before
    public void setUp() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        // The loader gets its own single-thread executor and a serializer named "gatt", both
        // stopped by shutdownLoader at the end of each test.
        loader = new PairedPeripheralsLoader(Executors.newSingleThreadExecutor(), new OperationSerializer("gatt"), context);
        callback = new APBluetoothGattCallback(loader);
        // Clears entries left by an earlier test, which would otherwise satisfy connecting or
        // break the size checks.
        SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().clear();
        SharedDiscoveredPeripherals.getInstance().getConnectedPeripherals().clear();
    }

    private BluetoothDevice bonded(String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x0418)));
        return device;
    }

    /** The next gatt the loader is connecting, not one of those already seen, once it is pending. */
    private BluetoothGatt connecting(Set<BluetoothGatt> seen) throws InterruptedException {
        waitFor(() -> SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().values().stream()
                .anyMatch(gatt -> !seen.contains(gatt) && loader.isPendingGatt(gatt)));
        BluetoothGatt gatt = SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().values().iterator().next();
        seen.add(gatt);
        return gatt;
    }

    @Test
    public void connectsEachBondedDeviceInTurnAndGivesUpOnOneThatDoesNotAnswer() throws Exception {
        BluetoothDevice left = bonded("00:00:00:00:00:01");
        BluetoothDevice silent = bonded("00:00:00:00:00:02");
        BluetoothDevice right = bonded("00:00:00:00:00:03");
        // Set.of has no fixed order, so the loop does not assume which device comes first.
        Set<BluetoothDevice> devices = Set.of(left, silent, right);
        shadowOf(adapter).setBondedDevices(devices);

        CompletableFuture<List<BluetoothGatt>> loaded = loader.startLoadOfPairedPeripherals(adapter, callback);
        // The serializer queues the connections in no fixed order, but runs them one at a time.
        BluetoothGatt first = null;
        Set<BluetoothGatt> seen = new HashSet<>();
        for (int i = 0; i < devices.size(); i++) {
            BluetoothGatt gatt = connecting(seen);
            assertEquals(1, SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().size());
            // The silent device never gets a callback, so the loader has to give up on it before
            // the loop can see the next connection.
            if (!gatt.getDevice().equals(silent)) {
                callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                // Keeps the first GATT that connected, used below as the one to keep.
                first = first == null ? gatt : first;
            }
        }

        List<BluetoothGatt> result = loaded.get(10, TimeUnit.SECONDS);
        // Only the two devices that answered are returned, compared as a set because the order is
        // not fixed.
        assertEquals(2, result.size());
        assertEquals(Set.of(left, right), Set.of(result.get(0).getDevice(), result.get(1).getDevice()));
        assertTrue(SharedDiscoveredPeripherals.getInstance().getConnectingPeripherals().isEmpty());

        BluetoothGatt other = result.get(0) == first ? result.get(1) : result.get(0);
        // Keeping only first means the loader closes the other returned GATT and leaves first
        // open.
        loader.disposeUselessPeripherals(List.of(first));
        assertFalse(shadowOf(first).isClosed());
        assertTrue(shadowOf(other).isClosed());
        loader.shutdownLoader();
    }

    @Test
    public void withNothingBondedItCompletesAtOnce() throws Exception {
        // With no bonded devices, the future is expected to finish within two seconds with an
        // empty list.
        shadowOf(adapter).setBondedDevices(Set.of());

        assertTrue(loader.startLoadOfPairedPeripherals(adapter, callback).get(2, TimeUnit.SECONDS).isEmpty());
        loader.shutdownLoader();
    }

    @Test
    public void shutdownClosesTheConnectionsStillPending() throws Exception {
        BluetoothDevice silent = bonded("00:00:00:00:00:04");
        shadowOf(adapter).setBondedDevices(Set.of(silent));
        loader.startLoadOfPairedPeripherals(adapter, callback);
        // This device never answers, so its GATT is still pending when shutdown is called.
        BluetoothGatt gatt = connecting(new HashSet<>());

        // shutdownPendingPeripherals is what closes the pending GATT checked below.
        loader.shutdownPendingPeripherals();
        loader.shutdownLoader();

        assertTrue(shadowOf(gatt).isClosed());
    }
}
