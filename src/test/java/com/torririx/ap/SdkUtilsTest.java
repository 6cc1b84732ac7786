/*
 * Robolectric tests of SDK helpers: hex dumps, the mapping from a Bluetooth device to a UUID
 * model, name fallbacks and UUID parsing. A second test covers the getHIIdentity method that
 * GNCustomMethods registers on an RPC server. Devices come from the default adapter, with names
 * set on their shadows.
 */
package com.torririx.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.torririx.ap.mnf.customizations.GNCustomMethods;
import com.torririx.ap.models.BleModels;
import com.torririx.ap.utils.PeripheralAddressUtils;
import com.torririx.ap.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    /**
     * Builds a device for the address through Robolectric's adapter and sets its name on the
     * shadow. A null name leaves the device nameless, which the "NoName" case below needs.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void hexDumpMappingsNamesAndStandardUuids() {
        // Each byte becomes two upper-case hex digits and a space, with -1 read as unsigned, so
        // {0x0A, -1} gives "0A FF ".
        assertEquals("0A FF ", Utils.bytesToHex(new byte[]{0x0A, -1}));
        assertEquals("", Utils.bytesToHex(null));

        BluetoothDevice device = device("00:11:22:AA:BB:CC", null);
        BleModels.UUID first = Utils.updateDevicesMapping(device);
        // A second mapping of the same device must return the cached object, not a new one.
        assertSame(first, Utils.updateDevicesMapping(device));
        // The UUID is the one derived from the lower-cased address, so the upper-case address
        // given here maps to it.
        assertEquals(PeripheralAddressUtils.deviceAddressToUuid("00:11:22:aa:bb:cc").toString(), first.getUuid());
        // Mapping also stores the device under that UUID among the shared scanned devices.
        assertSame(device, SharedDiscoveredPeripherals.getInstance().getScannedDevices().get(UUID.fromString(first.getUuid())));

        // A device without a name maps to "NoName"; one with a name, like the second address,
        // keeps its own.
        assertEquals("NoName", Utils.updateDevicesMapping(device, first).getName());
        assertEquals("Left ear", Utils.updateDevicesMapping(device("00:11:22:AA:BB:CD", "Left ear"), first).getName());

        assertEquals(UUID.fromString(first.getUuid()), Utils.toStandardUUID(first));
        // A string that does not parse as a UUID gives null rather than an exception.
        assertNull(Utils.toStandardUUID(BleModels.UUID.newBuilder().setUuid("not a uuid").build()));
    }

    @Test
    public void gnCustomMethodsAnswerTheIdentityOnTheServerSideOnly() {
        RPCServerManager server = new RPCServerManager();
        GNCustomMethods methods = new GNCustomMethods(server);
        // Before a delegate is set the identity is answered as an empty string; after that, it is
        // whatever the delegate returns.
        assertEquals("", server.answer("getHIIdentity"));
        methods.setDelegate(() -> "HI-42");
        assertEquals("HI-42", server.answer("getHIIdentity"));

        // Building GNCustomMethods on a client manager must not reach other servers: a fresh
        // server with no methods built on it answers null.
        new GNCustomMethods(new RPCClientManager());
        assertNull(new RPCServerManager().answer("getHIIdentity"));
    }
}
