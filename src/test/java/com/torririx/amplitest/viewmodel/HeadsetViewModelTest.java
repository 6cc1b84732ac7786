/*
 * Checks how HeadsetViewModel reports wired and Bluetooth headsets, using Robolectric shadows for
 * AudioManager input devices, the Bluetooth adapter, a headset profile proxy and ACL and
 * adapter-state broadcasts. Wired state is read straight after setup. Bluetooth state is awaited
 * with AppTestRunner's waitUntil, because broadcast handling updates it. The view model comes from
 * its own ViewModelStore and the app's provider, so clearing that store clears the view model.
 */
package com.torririx.amplitest.viewmodel;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.test.core.app.ApplicationProvider;

import com.torririx.amplitest.AmpliTestApplication;
import com.torririx.amplitest.AppTestRunner;
import com.torririx.amplitest.viewmodel.provider.HeadsetViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

@RunWith(AppTestRunner.class)
public class HeadsetViewModelTest {

    /**
     * These fields are created again for each test, so every test gets a new store, view model and
     * adapter handle.
     */
    private final Application context = ApplicationProvider.getApplicationContext();
    private final ViewModelStore store = new ViewModelStore();
    private final HeadsetViewModel viewModel = new ViewModelProvider(store,
            new HeadsetViewModelProvider(AmpliTestApplication.getAppContext())).get(HeadsetViewModel.class);
    private final BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();

    /** Bluetooth on, the connect permission granted, and a pair of headphones. */
    private BluetoothDevice headphones() {
        // The connect permission and an enabled adapter are set before any device is made.
        // BluetoothClass is built by reflection from the headphones device-class constant.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headphones = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headphones).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        return headphones;
    }

    @Test
    public void aWiredHeadsetListedAfterTheBuiltInMicrophoneIsFound() {
        // The built-in microphone comes first, so a wired headset is only found if the view model
        // looks past the first input device.
        shadowOf(context.getSystemService(AudioManager.class)).setInputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        // Read without waiting, so the wired value is expected to be set by the time
        // getWiredHeadsetConnected returns.
        assertEquals(true, viewModel.getWiredHeadsetConnected().getValue());
    }

    @Test
    public void aBluetoothHeadsetFoundByEveryQueryAndItsConnectionIsGoneWithItsDisconnection() {
        BluetoothDevice headphones = headphones();
        // Every query method of the proxy reports the headphones as connected.
        BluetoothProfile proxy = new BluetoothProfile() {
            public List<BluetoothDevice> getConnectedDevices() { return List.of(headphones); }
            public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) { return List.of(headphones); }
            public int getConnectionState(BluetoothDevice device) { return STATE_CONNECTED; }
            public BluetoothAdapter getAdapter() { return adapter; }
            public void onServiceConnected(android.os.IBinder service) { }
            public void onServiceDisconnected() { }
        };
        LiveData<Boolean> connected = null;
        // The proxy is set again before each of two queries, so a repeated
        // getBluetoothHeadsetConnected call is also exercised. The LiveData from the last query is
        // kept.
        for (int query = 0; query < 2; query++) {
            shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy);
            connected = viewModel.getBluetoothHeadsetConnected();
        }
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        // An effectively final copy of connected, so the lambdas can capture it.
        LiveData<Boolean> headset = connected;
        waitUntil("connected", () -> Boolean.TRUE.equals(headset.getValue()));

        // The ACL disconnection broadcast must turn the same LiveData back to false.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        waitUntil("disconnected", () -> Boolean.FALSE.equals(headset.getValue()));
    }

    @Test
    public void bluetoothTurnedOffEndsItsBroadcastAndAViewModelWithoutAWiredQueryClears() {
        // The query comes before the lookup, so the adapter-state receiver is expected to be
        // registered by then. findFirst().get() throws and fails the test if it is not.
        viewModel.getBluetoothHeadsetConnected();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        BroadcastReceiver receiver = shadowOf(context).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED))
                .findFirst().get().broadcastReceiver;
        // Passes once the receiver has called goAsync and its pending result's future is done,
        // which means it finished the broadcast.
        waitUntil("the broadcast finished", () -> shadowOf(receiver).wentAsync() && ((ShadowBroadcastPendingResult)
                Shadow.extract(shadowOf(receiver).getOriginalPendingResult())).getFuture().isDone());

        // Clearing the store calls the view model's onCleared. The test passes if that completes
        // without throwing.
        store.clear();
    }
}
