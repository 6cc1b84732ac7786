package com.torririx.amplitest.viewmodel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo.TYPE_BLE_HEADSET
import android.media.AudioDeviceInfo.TYPE_USB_HEADSET
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
import android.media.AudioManager
import android.media.AudioManager.GET_DEVICES_INPUTS
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torririx.amplitest.AmpliTestApplication

import java.util.Collections

/**
 * View model class used to find the status of wired and bluetooth headsets connected.
 */
class HeadsetViewModel(application: AmpliTestApplication): ViewModel() {

    private val TAG = "HeadsetViewModel"

    private var bluetoothReceiverRegistered = false
    private var wiredReceiverRegistered = false

    /**
     * The addresses of the connected headset-class devices, each once. The proxy scan and
     * ACL_CONNECTED add one, ACL_DISCONNECTED removes it and the adapter's STATE_OFF clears them.
     * False is posted only when none is left.
     */
    private val bluetoothHeadsetsConnected: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * The first read of this property registers the plug receiver. The log line in
     * getWiredHeadsetConnected is enough to trigger that.
     */
    private val wiredHeadsetConnected: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also {
                initWiredHeadsetConnectedReceiver()
            }
    }

    /**
     * The first read registers the Bluetooth receivers and sets bluetoothReceiverRegistered, which
     * onCleared checks.
     */
    private val bluetoothHeadsetConnected: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also {
            initBluetoothHeadSetConnectedReceiver()
        }
    }

    /**
     * Method to evaluate the status of the wired-headset connection.
     */
    fun getWiredHeadsetConnected(): LiveData<Boolean> {
        // This method writes with setValue, so it must be called on the main thread.
        val audioManager = AmpliTestApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val devices = audioManager.getDevices(GET_DEVICES_INPUTS)

        devices.forEach { device ->
            Log.d(TAG, " Input device connected:\n" +
                    "type: ${device.type} name: ${device.productName}. Current value for wired headset connected : ${wiredHeadsetConnected.value}")
            // These AudioDeviceInfo types all count as a headset here, including BLE headsets.
            if (device.type == TYPE_WIRED_HEADSET
                || device.type == TYPE_WIRED_HEADPHONES
                || device.type == TYPE_USB_HEADSET
                || device.type == TYPE_BLE_HEADSET) { // if a headset device of any of the types above is found
                // Only a transition to true is written. A value that is already true is left
                // alone.
                if (wiredHeadsetConnected.value != true) {
                    // check the status of the value in the view model
                    Log.d(TAG, " Posting true cause wired headset connected was false and an headset has been found")
                    wiredHeadsetConnected.value = true
                    return wiredHeadsetConnected
                }
            } else {
                // A non-headset input writes false only when the value is not already true, and the
                // next inputs are still looked at. A true value is left for the plug receiver to
                // clear.
                if (wiredHeadsetConnected.value != true) {
                    Log.d(TAG, " Posting false cause wired headset connected was false and no headset has been found")
                    wiredHeadsetConnected.value = false
                    return@forEach
                }
            }
        }
        return wiredHeadsetConnected
    }

    /**
     * Method to evaluate the status of the bluetooth headset connection.
     */
    fun getBluetoothHeadsetConnected(): LiveData<Boolean> {

        val bluetoothAdapter: BluetoothAdapter = AmpliTestApplication.getAppContext().
                getSystemService(BluetoothManager::class.java).adapter

        // Seeds false before the asynchronous proxy callback, so observers see a value straight
        // away.
        if (bluetoothHeadsetConnected.value != true) {
            bluetoothHeadsetConnected.value = false
        }

        // When the adapter is disabled, false is posted without querying any profile.
        if (bluetoothAdapter.isEnabled) {

            // The proxy answers later through onServiceConnected, so the LiveData returned below
            // can change after this method returns.
            bluetoothAdapter.getProfileProxy(
                    AmpliTestApplication.getAppContext(),
                    object : BluetoothProfile.ServiceListener {
                        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                            var anyNewHeadSetDeviceConnected = false
                            if (proxy != null && proxy.connectedDevices.isNotEmpty()) {
                                proxy.connectedDevices.forEach { device ->
                                    if (SDK_INT >= Build.VERSION_CODES.S) {
                                        // From Android 12, reading the device class needs
                                        // BLUETOOTH_CONNECT. Without it, this leaves
                                        // onServiceConnected without posting anything.
                                        if (ActivityCompat.checkSelfPermission(
                                                AmpliTestApplication.getAppContext(),
                                                Manifest.permission.BLUETOOTH_CONNECT
                                            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
                                        ) {
                                            // TODO: Consider calling
                                            //    ActivityCompat#requestPermissions
                                            // here to request the missing permissions, and then overriding
                                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            //                                          int[] grantResults)
                                            // to handle the case where the user grants the permission. See the documentation
                                            // for ActivityCompat#requestPermissions for more details.
                                            return
                                        }
                                    }
                                    // Only these two device classes count. Other devices on the
                                    // HEADSET profile are ignored.
                                    if ((device.bluetoothClass.deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                                                || device.bluetoothClass.deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)) {
                                        anyNewHeadSetDeviceConnected = true
                                        bluetoothHeadsetsConnected.add(device.address)
                                        Log.d(TAG,"More than one connected device is " +
                                                "of HEADSET profile. Exactly: ${proxy.connectedDevices.size} " +
                                                ".Name: ${device.name} profiles: ${device.bluetoothClass.deviceClass}")
                                    }
                                }
                                // This branch only ever posts true. Connected devices that are not
                                // headsets leave the value unchanged.
                                if (bluetoothHeadsetConnected.value != true && anyNewHeadSetDeviceConnected) {
                                    bluetoothHeadsetConnected.postValue(true)
                                    }
                            } else {
                                Log.d(TAG,"No devices of HEADSET profile connected.")
                                bluetoothHeadsetConnected.postValue(false)
                            }
                            bluetoothAdapter.closeProfileProxy(profile, proxy)
                        }

                        override fun onServiceDisconnected(profile: Int) {
                        }
                    },
                    BluetoothProfile.HEADSET
                )
        } else {
            bluetoothHeadsetConnected.postValue(false)
        }
        return bluetoothHeadsetConnected
    }

    /**
     * Method used to register the receiver used to keep track of the note that
     * wired headset has been plugged.
     */
    private fun initWiredHeadsetConnectedReceiver() {
        Log.d(TAG, "Registering wired headset receiver")
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state is delivered right
        // after registration.
        AmpliTestApplication.getAppContext().registerReceiver(
            pluggedHeadsetReceiver,
            IntentFilter(Intent.ACTION_HEADSET_PLUG)
        )
        wiredReceiverRegistered = true
    }

    /**
     * Method used to register the receiver used to keep track of the note that
     * a bluetooth device has been connected or disconnected, or that the
     * bluetooth adapter state has changed.
     */
    private fun initBluetoothHeadSetConnectedReceiver() {
        Log.d(TAG, "Registering bluetooth headset receiver")
        // One receiver is registered for three actions. A single unregisterReceiver call removes
        // all of them.
        AmpliTestApplication.getAppContext().registerReceiver(
            bluetoothHeadsetReceiver,
            IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
        )
        AmpliTestApplication.getAppContext().registerReceiver(
            bluetoothHeadsetReceiver,
            IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        )
        AmpliTestApplication.getAppContext().registerReceiver(
            bluetoothHeadsetReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        bluetoothReceiverRegistered = true
    }

    /**
     * Actions to execute when the view model is destroyed.
     *
     * Here we unregister all the registered receivers.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "Unregistering wired headset receiver")
        // Each receiver exists only if its lazy property was initialised.
        if (wiredReceiverRegistered) {
            AmpliTestApplication.getAppContext().unregisterReceiver(pluggedHeadsetReceiver)
        }
        if (bluetoothReceiverRegistered) {
            AmpliTestApplication.getAppContext().unregisterReceiver(bluetoothHeadsetReceiver)
        }
    }

    /**
     * Receiver for events of wired-headset connection.
     *
     * It updates the status of the wired-headset connectivity.
     */
    private val pluggedHeadsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // In the "state" extra, 0 means unplugged and 1 means plugged. A missing extra gives
            // -1, which matches neither branch.
            val state = intent?.getIntExtra("state", -1)
            // Only real changes are written. A null current value matches neither branch, so the
            // first event changes nothing unless a value was already set.
            if (state != null && state == 0
                && (wiredHeadsetConnected.value == true)) {
                // setValue is used here because onReceive runs on the main thread for a receiver
                // registered without a handler.
                wiredHeadsetConnected.value = false
            }
            else if (state != null && state == 1
                && (wiredHeadsetConnected.value == false)) {
                wiredHeadsetConnected.value = true
            }
            Log.d(TAG, " received intent with state ${intent?.getIntExtra("state", -9999)}")
        }
    }

    /**
     * Receiver for events of bluetooth-headset connection.
     *
     * It creates a temporary thread for processing data and checking for the status
     * of the bluetooth-headset connectivity.
     */
    private val bluetoothHeadsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // on a second thread
            Log.d(TAG, "Received bluetooth event")
            // goAsync keeps the broadcast alive after onReceive returns, until
            // pendingResult.finish is called on the worker thread.
            val bluetoothStatusChangedReceiverTaskHandler =
                BluetoothStatusChangedReceiverTask(context, goAsync(), intent, this@HeadsetViewModel)
            bluetoothStatusChangedReceiverTaskHandler.start()
        }
    }

    /**
     * Support class that extends a java {@link Thread}
     */
    private class BluetoothStatusChangedReceiverTask(
        private val context: Context,
        private val pendingResult: BroadcastReceiver.PendingResult,
        private val intent: Intent,
        private val viewModel: HeadsetViewModel
    ) : Thread() {
        val TAG = "BluetoothStatusChangedReceiverTask"

        /**
         * Processes the {@link Intent} sent by the bluetooth change
         * and determine if the status of the bluetooth headset has changed,
         * updating the appropriate live data objects in memory.
         */
        override fun run() {
            super.run()
            // These are the same headset classes that getBluetoothHeadsetConnected accepts.
            val profileClasses = arrayListOf(
                BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES,
                BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
            )
            // Adapter state changes carry no device extra, so they are handled separately.
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                evaluateDisconnection(intent)
                pendingResult.finish()
                return
            }
            val bluetoothHeadsetDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != android.content.pm.PackageManager.PERMISSION_GRANTED
                ) {
                    pendingResult.finish()
                    return
                }
            }
            // A null device or a null class gives false.
            val isHeadSetDevice =
                profileClasses.contains(bluetoothHeadsetDevice?.bluetoothClass?.deviceClass)
            if (BluetoothDevice.ACTION_ACL_CONNECTED == intent.action) {
                // device connected
                Log.d(TAG, "Device: ${bluetoothHeadsetDevice?.name} of type headset/headphones: ${isHeadSetDevice} connected.")
                if (isHeadSetDevice) {
                    // This runs on a worker thread, so postValue is required.
                    viewModel.bluetoothHeadsetConnected.postValue(true)
                    viewModel.bluetoothHeadsetsConnected.add(bluetoothHeadsetDevice!!.address)
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == intent.action) {
                // device disconnected
                Log.d(TAG, "Device: ${bluetoothHeadsetDevice?.name} of type headset/headphones: ${isHeadSetDevice} disconnected.")
                if (isHeadSetDevice) {
                    // False is posted only when no headset is left. For example, with two headsets
                    // the first disconnect leaves one and the value stays true. The second leaves
                    // none and false is posted.
                    viewModel.bluetoothHeadsetsConnected.remove(bluetoothHeadsetDevice!!.address)
                    if (viewModel.bluetoothHeadsetsConnected.isEmpty()) {
                        Log.d(TAG, "No other bluetooth devices connected. Posting the false value...")
                        viewModel.bluetoothHeadsetConnected.postValue(false)
                    }
                }
            }
            // Releases the broadcast held open by goAsync.
            pendingResult.finish()
        }

        private fun evaluateDisconnection(intent: Intent) {
            if (intent.action != null && intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Only STATE_OFF posts false and forgets the headsets. Other adapter states leave
                // the value and the headsets unchanged.
                if ((intent.extras?.get(BluetoothAdapter.EXTRA_STATE) as Int) == BluetoothAdapter.STATE_OFF) {
                    Log.d(TAG, "Bluetooth disconnected. Posting the false value...")
                    viewModel.bluetoothHeadsetsConnected.clear()
                    viewModel.bluetoothHeadsetConnected.postValue(false)
                }
            }
        }
    }
}
