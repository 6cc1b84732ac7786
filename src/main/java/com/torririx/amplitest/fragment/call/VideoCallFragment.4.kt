package com.torririx.amplitest.fragment.call

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.brataza.amplitest.databinding.DisconnectedHeadsetViewBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.oce.OCEInterface

// Wires the DIN keypad, ANL screening and push-to-talk buttons to their view models,
// observes the wired and Bluetooth headset state, and handles headset connection.
class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {
    private val TAG = VideoCallFragment::class.java.simpleName
    lateinit var anlScreeningBinding: AnlScreeningBinding
    private lateinit var disconnectedHeadsetBinding: DisconnectedHeadsetViewBinding
    private lateinit var dinKeyboardBinding: DinKeyboardBinding
    private var bluetoothHeadsetChecked = false
    private var wiredHeadsetChecked = false
    private var wiredHeadsetConnected  = 0
    private var bluetoothHeadsetConnected  = 0
    private var headsetDisconnectionHandling = false
    private var headsetConnected= false
    private var genericMessageSender: GenericMessageManager? = null

    private fun setDINClickListeners() {
        dinKeyboardBinding.dinZero.setOnClickListener { getDinViewModel().onNumberClicked(0) }
        dinKeyboardBinding.dinOne.setOnClickListener {  getDinViewModel().onNumberClicked(1) }
        dinKeyboardBinding.dinTwo.setOnClickListener { getDinViewModel().onNumberClicked(2) }
        dinKeyboardBinding.dinThree.setOnClickListener { getDinViewModel().onNumberClicked(3) }
        dinKeyboardBinding.dinFour.setOnClickListener { getDinViewModel().onNumberClicked(4)  }
        dinKeyboardBinding.dinFive.setOnClickListener { getDinViewModel().onNumberClicked(5)  }
        dinKeyboardBinding.dinSix.setOnClickListener { getDinViewModel().onNumberClicked(6)  }
        dinKeyboardBinding.dinSeven.setOnClickListener { getDinViewModel().onNumberClicked(7)  }
        dinKeyboardBinding.dinEight.setOnClickListener { getDinViewModel().onNumberClicked(8)  }
        dinKeyboardBinding.dinNine.setOnClickListener { getDinViewModel().onNumberClicked(9)   }
        dinKeyboardBinding.delDINButton.setOnClickListener { getDinViewModel().onDelClicked()   }
        // okDINButton stays disabled after a tap, so later taps cannot call onOkClicked again.
        dinKeyboardBinding.okDINButton.setOnClickListener { getDinViewModel().onOkClicked()
            dinKeyboardBinding.okDINButton.isEnabled = false
        }
        dinKeyboardBinding.dinPushToTalk.setOnClickListener{
            pushToTalkClicked()
        }
    }

    private fun setANLClickListeners() {
        anlScreeningBinding.anlCircularButton.setOnClickListener { getAnlViewModel().onCircularPadClicked() }
        anlScreeningBinding.anlPadCenterButton.setOnClickListener { getAnlViewModel().onCentralPadButtonClicked() }
        anlScreeningBinding.anlPadPlusButton.setOnClickListener { getAnlViewModel().onIncreaseClicked()  }
        anlScreeningBinding.anlPadMinusButton.setOnClickListener{ getAnlViewModel().onDecreaseClicked() }
        anlScreeningBinding.anlPushToTalk.setOnClickListener{ pushToTalkClicked(); }
    }

    private fun initHeadsetViewModel() {
        // The counts and flags are reset so counting restarts from the values the observers
        // deliver next.
        wiredHeadsetChecked = false
        bluetoothHeadsetChecked = false
        wiredHeadsetConnected = 0
        bluetoothHeadsetConnected = 0

        // LiveData delivers its current value when the observer attaches, so this can run straight
        // away.
        getHeadsetViewModel().wiredHeadsetConnected_2.observe(viewLifecycleOwner) {
            if (it) {
                wiredHeadsetConnected ++
            } else {
                // The count never drops below zero, because a false while it is already 0 is
                // ignored. For example, true, true, false leaves 1.
                if (wiredHeadsetConnected > 0 && !it) {
                    wiredHeadsetConnected--
                }
            }
            Log.d(TAG, "HS Wired,  Number of headset connected: $wiredHeadsetConnected")
            // Nothing is decided until both observers have delivered at least one value, because
            // each one sets its checked flag only after this check.
            if (wiredHeadsetChecked && bluetoothHeadsetChecked && wiredHeadsetConnected == 0 && bluetoothHeadsetConnected == 0) {
                Log.d(TAG, "HS Wired vm will call handle headset disconnection because found 0 wired headset connected and 0 bluetooth headset connected.")
                headsetConnected = false
                handleHeadsetDisconnection()
            } else if (headsetDisconnectionHandling  && wiredHeadsetChecked  && bluetoothHeadsetChecked && wiredHeadsetConnected > 0  && !headsetConnected) {
                headsetConnected = true
                Log.d(TAG, "HS : Handle headset connection will be called cause wired headset connected number is: $wiredHeadsetConnected and no bluetooth headset was connected and headsetDisconnectionHandling is $headsetDisconnectionHandling")
                handleHeadsetConnection()
            }
            // Set after the checks, so this observer's first value only seeds the count.
            wiredHeadsetChecked = true
        }
        // Without BLUETOOTH_CONNECT on Android 12+, the Bluetooth observer is never attached, so
        // bluetoothHeadsetChecked stays false and neither branch in the wired observer can run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        getHeadsetViewModel().bluetoothHeadsetConnected_2.observe(viewLifecycleOwner) {
            if (it) {
                bluetoothHeadsetConnected ++
            } else {
                if (bluetoothHeadsetConnected > 0 && !it) {
                    bluetoothHeadsetConnected--
                }
            }
            Log.d(TAG, "HS Bluetooth, Number of headset connected: $bluetoothHeadsetConnected")
            if (wiredHeadsetChecked && bluetoothHeadsetChecked && bluetoothHeadsetConnected == 0 && wiredHeadsetConnected == 0) {
                Log.d(TAG, "HS : Bluetooth vm will call handle headset disconnection because found 0 headset connected.")
                headsetConnected = false
                handleHeadsetDisconnection()
            } else if (headsetDisconnectionHandling && wiredHeadsetChecked  && bluetoothHeadsetChecked && bluetoothHeadsetConnected > 0 && !headsetConnected) {
                Log.d(TAG, "HS : Handle headset connection will be called cause headset connected number is: $bluetoothHeadsetConnected and headsetDisconnectionHandling is $headsetDisconnectionHandling")
                headsetConnected = true
                handleHeadsetConnection()
            }
            // Set after the checks, so the first Bluetooth value only seeds the count.
            bluetoothHeadsetChecked = true
        }
    }

    private fun handleHeadsetConnection() {
        Log.d(TAG, "HS Handle headset connection called")
        // Clearing this closes the connection branch in both observers until it is set again.
        headsetDisconnectionHandling = false
        // This is sent even when the overlay is hidden or the activity is gone. Only the UI update
        // below depends on those.
        genericMessageSender?.sendNotifyHeadphonesPlugged(true)
        // The overlay binding may not have been inflated yet, and reading an uninitialized
        // lateinit would throw.
        if (::disconnectedHeadsetBinding.isInitialized) {
            if (disconnectedHeadsetBinding.root.visibility == View.VISIBLE) {
                // Views must be changed on the UI thread. If the fragment has no activity, the
                // update is skipped.
                activity?.runOnUiThread {
                    disconnectedHeadsetBinding.centerHeadsetStatusIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_check_icon
                        )
                    )
                    disconnectedHeadsetBinding.centerHeadsetStatusIcon.imageTintList =
                        ColorStateList.valueOf(AmpliTestApplication.getAppGreen())
                    disconnectedHeadsetBinding.leftEarphoneIcon.imageTintList =
                        ColorStateList.valueOf(AmpliTestApplication.getAmplired())
                    disconnectedHeadsetBinding.rightHeadphonesIcon.imageTintList =
                        ColorStateList.valueOf(AmpliTestApplication.getAmplired())
                    disconnectedHeadsetBinding.resumeButton.isEnabled = true
                }
            }
        }
    }

}
