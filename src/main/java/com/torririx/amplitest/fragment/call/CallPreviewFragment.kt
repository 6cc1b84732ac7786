/*
 * Shows a full-height bottom sheet where the user previews their own camera through the OCE
 * engine, switches camera and microphone on or off, and then either joins the video call or closes
 * the sheet. onViewCreated wires the buttons, starts the headset observers and builds the engine
 * with this fragment as its delegate. Once the engine reports READY_TO_START,
 * didUpdateEngineStatus attaches the local renderer. Joining first checks the phone's call state:
 * when idle it navigates with the camera and microphone choices, otherwise it stores an error
 * bundle that onDetach returns as the "previewError" fragment result. The sheet also dismisses
 * itself when mandatory permissions are missing on resume, or when both headset observers report
 * zero connected headsets.
 */
package com.torririx.amplitest.fragment.call

import android.Manifest
import android.app.AlarmManager
import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.brataza.amplitest.BuildConfig
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentCallPreviewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import com.torririx.amplitest.constants.Constants
import com.torririx.amplitest.model.appointments.Result
import com.torririx.amplitest.utils.safeNavigate
import com.torririx.amplitest.viewmodel.HeadsetViewModel
import com.torririx.amplitest.viewmodel.provider.HeadsetViewModelProvider
import com.torririx.oce.ChatMessage
import com.torririx.oce.OCE
import com.torririx.oce.OCEEnvironment
import com.torririx.oce.OCEError
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEOptions
import com.torririx.oce.OCEStatus
import com.torririx.oce.OCEVideoTrack

/**
 * Renders the video coming FROM the local camera before the actual video call.
 * It is not part of the video call flow.
 */
class CallPreviewFragment : BottomSheetDialogFragment(), OCEInterface {

    /**
     * Supplies roomData and userToken, which are passed unchanged to the video call destination.
     */
    private val args: CallPreviewFragmentArgs by navArgs()
    private var _binding: FragmentCallPreviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in initOCE; the toggle handlers check isInitialized before using it.
     */
    private lateinit var oceInstance: OCE
    /**
     * Both flags start true, are flipped by the toggle buttons and are copied into the navigation
     * action when joining.
     */
    private var videoVisible = true
    private var microphoneActive = true

    /**
     * Kept in a field so onDetach can unregister it if it is still registered.
     */
    private var telephonyCallback: TelephonyCallback? = null
    /**
     * Stays null unless a join attempt found a non-idle call state; onDetach forwards it to the
     * caller.
     */
    private var previewError: Bundle? = null

    /**
     * Count of connect events minus disconnect events reported by the view model, never allowed
     * below zero.
     */
    private var wiredHeadsetConnected: Int = 0
    private var bluetoothHeadsetConnected: Int = 0

    /**
     * False until the matching observer has handled its first value; dismissal is considered only
     * after both observers have run once.
     */
    private var wiredHeadsetChecked: Boolean = false
    private var bluetoothHeadsetChecked: Boolean = false

    //Note: using factory to expose the ViewModel using an Application Context instead of an Activity Context
    private val headsetViewModel: HeadsetViewModel by viewModels {
        HeadsetViewModelProvider(AmpliTestApplication.getAppContext())
    }

    /** Last status reported by the engine. */
    private var oceStatus: OCEStatus = OCEStatus.UNINITIALIZED

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCallPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeadsetViewModel()
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    quitPreview()
                }

            })
        // Applies the tinted navigation bar only while attached; onDetach and quitPreview set it
        // back to white.
        context?.let {
            requireActivity().window.navigationBarColor =
                ContextCompat.getColor(requireContext(), R.color.previewTopBar)
        }
        binding.cameraPreviewButton.setOnClickListener {
            toggleCameraVisibility()
        }
        binding.microphonePreviewButton.setOnClickListener {
            toggleMicVisibility()
        }
        binding.previewJoinTheRoomButton.setOnClickListener {
            onJoinTheRoomClicked()
        }
        binding.closeLocalPreviewButton.setOnClickListener {
            quitPreview()
        }
        // The engine is created after the views exist, but initLocalPreview still checks the
        // binding because the status callback can arrive after onDestroyView.
        initOCE()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opening expanded, with a peek height equal to the screen height, makes the sheet take
        // the full height from the start instead of showing a partial peek.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        return dialog
    }

    /**
     * Restores the bar colour, publishes any stored preview error, unregisters the telephony
     * listener on API 31+ and releases the engine. The error result is published here, so it
     * reaches the caller on every exit path, including dismissal from joinRoomBasedOnPhoneCall.
     */
    override fun onDetach() {
        super.onDetach()
        context?.let {
            requireActivity().window.navigationBarColor =
                ContextCompat.getColor(requireContext(), R.color.white)
        }
        // The result is sent only when all three keys are present, and joinRoomBasedOnPhoneCall
        // always sets all three.
        previewError?.let {b ->
            if (b.containsKey("title") && b.containsKey("message") && b.containsKey("button")){
                setFragmentResult("previewError", b)
            }
        }
        context?.let {
            Log.d(TAG, "Removing the telephony callback on destroy")
            val telephonyManager = ContextCompat.getSystemService(it, TelephonyManager::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback?.let {
                    if (telephonyManager != null) {
                        telephonyManager.unregisterTelephonyCallback(it)
                    }
                }
            }
        }
        // Releases the engine created in initOCE.
        oceInstance.tearDown();
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a permission revoked in system settings while the app was in
        // the background closes the sheet on return.
        if(!checkForPermissions()){
            dismiss()
        }
    }

    /**
     * Returns false if any mandatory permission is denied; the loop does not stop early.
     * USE_EXACT_ALARM is not checked through checkSelfPermission. On API 31+ it is judged by
     * AlarmManager.canScheduleExactAlarms, and below API 31, or when AlarmManager is unavailable,
     * that entry counts as granted.
     */
    private fun checkForPermissions(): Boolean {
        var permissionsGranted = true
        for (i in Constants.getMandatoryPermissions().indices) {
            if (Constants.getMandatoryPermissions()[i] != Manifest.permission.USE_EXACT_ALARM) {
                val permissionCheck: Int = ContextCompat.checkSelfPermission(
                    this.requireContext(),
                    Constants.getMandatoryPermissions()[i]
                )
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    permissionsGranted = false
                }
            } else {
                val alarmManager = activity?.getSystemService(AlarmManager::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                    permissionsGranted = false
                }
            }
        }
        return permissionsGranted
    }

    /**
     * Counters and flags are reset on each view creation because the observers are registered
     * again against the new viewLifecycleOwner.
     */
    private fun initHeadsetViewModel(){
        wiredHeadsetChecked = false
        bluetoothHeadsetChecked = false
        wiredHeadsetConnected = 0
        bluetoothHeadsetConnected = 0
        headsetViewModel.getWiredHeadsetConnected().observe(viewLifecycleOwner) {
            // Each true adds one and each false removes one down to a floor of zero. For example,
            // true, true, false gives 1, 2, 1.
            if(it) {
                wiredHeadsetConnected++
            } else {
                if(wiredHeadsetConnected > 0 && !it){
                    wiredHeadsetConnected--
                }
            }
            Log.d(TAG, "HS Wired,  Number of headset connected: $wiredHeadsetConnected")
            // The checked flag is set only after this test, so the first value from each observer
            // can never dismiss. If wired emits false first, the count stays 0 and the flag
            // becomes true without dismissing.
            if(wiredHeadsetChecked && bluetoothHeadsetChecked && wiredHeadsetConnected == 0 && bluetoothHeadsetConnected == 0){
                Log.d(TAG, "HS Wired vm will call handle headset disconnection because found 0 wired headset connected and 0 bluetooth headset connected.")
                dismiss()
            }
            wiredHeadsetChecked = true
        }

        // Without BLUETOOTH_CONNECT on API 31+, the Bluetooth observer is never registered, so
        // bluetoothHeadsetChecked stays false and neither observer can trigger a dismissal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        headsetViewModel.getBluetoothHeadsetConnected().observe(viewLifecycleOwner) {
            if(it) {
                bluetoothHeadsetConnected++
            } else {
                if(bluetoothHeadsetConnected > 0 && !it){
                    bluetoothHeadsetConnected--
                }
            }
            Log.d(TAG, "HS Bluetooth, Number of headset connected: $bluetoothHeadsetConnected")
            // Same rule as the wired observer: both sources must have reported, and both counts
            // must be zero.
            if(wiredHeadsetChecked && bluetoothHeadsetChecked && bluetoothHeadsetConnected == 0 && wiredHeadsetConnected == 0){
                Log.d(TAG, "HS : Bluetooth vm will call handle headset disconnection because found 0 headset connected.")
                dismiss()
            }
            bluetoothHeadsetChecked = true
        }
    }

    private fun initOCE() {
        // The dev and stag flavors use the staging environment; rel and any other flavor use
        // production.
        val oceEnvironment = when (BuildConfig.FLAVOR) {
            "dev" -> OCEEnvironment.AMPLITEST_STAGING
            "stag" -> OCEEnvironment.AMPLITEST_STAGING
            "rel" -> OCEEnvironment.AMPLITEST_PRODUCTION
            else -> OCEEnvironment.AMPLITEST_PRODUCTION
        }
        // Passing this fragment as the delegate routes status changes, errors and logs to the
        // OCEInterface overrides below.
        val options = OCEOptions.builder()
            .environment(oceEnvironment)
            .applicationContext(requireContext())
            .oceDelegate(this)
            .enableDebugLogging(true)
            .enableTraceLogLevel(true)
            .build()
        oceInstance = OCE(options)
    }

    private fun initLocalPreview() {
        // runOnUiThread keeps the renderer and view changes on the main thread, whichever thread
        // the engine calls from.
        activity?.runOnUiThread {
            // The view may be gone by the time this runs.
            if (_binding == null) return@runOnUiThread
            //Init local preview
            oceInstance.addVideoRenderer(binding.localRendererView, OCEVideoTrack.LOCAL)
            // Keeps a camera toggled off before the engine became ready from showing video once
            // the renderer is attached.
            if (!videoVisible) {
                oceInstance.setCameraActive(false)
            }
            // The placeholder covers the renderer area until the local track is attached.
            binding.placeholderFakeView.visibility = View.GONE
        }
    }

    /**
     * Resets both bar colours to white and pops the back stack; any stored preview error is
     * delivered later from onDetach.
     */
    private fun quitPreview(){
        if(activity != null) {
            requireActivity().window.navigationBarColor =
                ContextCompat.getColor(requireContext(), R.color.white)
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.white)
        }
        findNavController().navigateUp()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    private fun toggleCameraVisibility() {
        // Taps are ignored until the engine has reported a status other than UNINITIALIZED.
        if (this::oceInstance.isInitialized && oceStatus != OCEStatus.UNINITIALIZED) {
            // The if-expression returns the new flag, so videoVisible flips only after the engine
            // call and UI updates in its branch.
            videoVisible = if (videoVisible) {
                oceInstance.setCameraActive(false)
                binding.previewHiddenCamLabel.fadeInAnimation {}
                binding.cameraPreviewButton.icon =
                    context?.let {
                        ContextCompat.getDrawable(
                            it, R.drawable.ic_video_camera_disabled
                        )
                    }
                binding.camPreviewStatusLabel.text = getString(R.string.preview_camera_inactive)
                false
            } else {
                oceInstance.setCameraActive(true)
                binding.previewHiddenCamLabel.fadeOutAnimation { }
                binding.camPreviewStatusLabel.text = getString(R.string.preview_camera_active)
                binding.cameraPreviewButton.icon = context?.let {
                    ContextCompat.getDrawable(it, R.drawable.ic_video_camera)
                }
                true
            }
        }
    }

    private fun toggleMicVisibility() {
        // Unlike the camera toggle, this needs only an initialized engine, not a reported status.
        if (this::oceInstance.isInitialized) {
            microphoneActive = if (microphoneActive) {
                binding.microphonePreviewButton.icon =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_microphone_disabled) }
                binding.micPreviewStatusLabel.text = getString(R.string.preview_mic_inactive)
                false
            } else {
                binding.micPreviewStatusLabel.text = getString(R.string.preview_mic_active)
                binding.microphonePreviewButton.icon =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.ic_microphone) }
                true
            }
            // toggleMute flips the engine's mute state, and microphoneActive is flipped in the
            // same step, so the two stay paired only through this method.
            oceInstance.toggleMute()
        }
    }

    /**
     * Decides whether a phone call is in progress before joining. On API 31+ the state comes
     * asynchronously from a TelephonyCallback; older releases read it directly.
     */
    private fun onJoinTheRoomClicked() {
        Log.i(TAG, "Join the room clicked")
        // Phone state listener
        val telephonyManager = ContextCompat.getSystemService(
            binding.root.context,
            TelephonyManager::class.java
        )
        Log.d(TAG, "TelephonyManager sim state: ${telephonyManager?.simState}")
        // Launch the call only if there isn't an ongoing call.
        if ((telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) || (telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_UNKNOWN)) {
            joinRoomBasedOnPhoneCall(TelephonyManager.CALL_STATE_IDLE, args.roomData)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The current state, delivered on registration, goes to joinRoomBasedOnPhoneCall, and
            // the callback then unregisters itself, after the registration has returned (onDetach
            // does too, if it is still there).
            telephonyCallback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    Log.d(TAG, "onCallStateChanged to state: $state")
                    Handler(Looper.getMainLooper()).post { telephonyManager?.unregisterTelephonyCallback(this) }
                    joinRoomBasedOnPhoneCall(
                        state, args.roomData
                    )
                }
            }
            if (telephonyManager != null) {
                telephonyManager.registerTelephonyCallback(
                    binding.root.context.mainExecutor,
                    telephonyCallback!!
                )
            }
        } else {
            // Get the current state of the phone call
            if (telephonyManager != null) {
                // Below API 31 the current call state is read synchronously.
                joinRoomBasedOnPhoneCall(
                    telephonyManager.callState, args.roomData
                )
            } else {
                // With no TelephonyManager at all, the device is treated as idle.
                joinRoomBasedOnPhoneCall(
                    TelephonyManager.CALL_STATE_IDLE,
                    args.roomData
                )
            }
        }
    }

    /**
     * Only CALL_STATE_IDLE leads to the video call. Ringing or off-hook stores an error bundle and
     * dismisses the sheet, and onDetach then hands that bundle to the caller.
     */
    private fun joinRoomBasedOnPhoneCall(
        state: Int,
        forAppointment: Result
    ) {
        Log.d(TAG, "joinRoomBasedOnPhoneCall with state: $state")
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            val action =
                CallPreviewFragmentDirections.actionCallPreviewFragmentToVideoCallFragment(
                    args.roomData, args.userToken
                )
            action.apply {
                // The video call starts with the same camera and microphone choices the user made
                // in the preview.
                this.setCamActive(videoVisible)
                this.setMicActive(microphoneActive)
            }
            Log.d(TAG,"View is: ${this.view}, nav controller is: ${findNavController()} action is: $action")
            findNavController().safeNavigate(action)
        } else {
            previewError = bundleOf(
                "title" to getString(R.string.error_title),
                "message" to getString(R.string.active_call_error),
                "button" to "Ok"
            )
            // Dismissing detaches the fragment, which is what publishes previewError.
            dialog?.dismiss()
        }
    }


    /**
     * A null status leaves oceStatus unchanged, and only READY_TO_START attaches the local
     * preview.
     */
    override fun didUpdateEngineStatus(newStatus: OCEStatus?) {
        Log.e(TAG, "OCELOG: New status is: $newStatus")
        if (newStatus != null) {
            oceStatus = newStatus
        }
        if (newStatus == OCEStatus.READY_TO_START) {
            initLocalPreview()
        }
    }

    /**
     * Engine errors and missing-permission reports are only logged here; they do not change the UI
     * or dismiss the sheet.
     */
    override fun onEngineError(error: OCEError?) {
        Log.e(TAG, "OCELOG: Engine error: $error")
    }

    override fun onMissingPermission(permission: String?) {
        Log.e(TAG, "OCELOG: Missing permission: $permission")
    }

    /**
     * Chat, caption, custom-message and the remaining engine events have no role in the preview
     * and are left empty.
     */
    override fun onNewMessage(message: ChatMessage?) {}

    override fun onUpdateMessage(message: ChatMessage?) {}

    override fun onNewCaptionReceived(caption: String?) {}


    override fun onBratazaProgrammerStateChanged(state: Boolean) {

    }

    override fun onAPInitializationError(missingPermissions: MutableList<String>) {

    }

    /**
     * Forwards the engine's own log lines to the app log, tagged with their level.
     */
    override fun onNewLogReceived(logLevel: String, logString: String) {
        Log.d(TAG, "OCELOG: $logLevel: $logString")
    }

    override fun onNewConnectionQualityReport(quality: Double) {
        Log.d(TAG, "OCELOG: New quality report: $quality")
    }

    override fun onCustomMessageReceived(messageType: String?, message: String?) {

    }

    /**
     * TAG is used for every log line this fragment writes.
     */
    companion object{
        private const val TAG = "CallPreviewFragment"
    }

}
