package com.torririx.amplitest.fragment.call

import android.media.AudioManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.BuildConfig
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.brataza.amplitest.databinding.FragmentVideoCallBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.rotateAnimation
import com.torririx.amplitest.model.hearingtest.ScreeningPhase
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.oce.OCE
import com.torririx.oce.OCEEnvironment
import com.torririx.oce.OCEError
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEOptions
import com.torririx.oce.OCEStatus
import com.torririx.oce.OCEVideoTrack

class VideoCallFragment : androidx.fragment.app.Fragment(), OCEInterface, NetworkingErrorListener {

    private val binding by dataBindingAnnotation<FragmentVideoCallBinding>()
    private val TAG = VideoCallFragment::class.java.simpleName
    lateinit var anlScreeningBinding: AnlScreeningBinding
    private val args: VideoCallFragmentArgs by navArgs<VideoCallFragmentArgs>()
    private lateinit var oceInstance: OCE
    private val anlViewModel: ANLViewModel by activityViewModels()
    private val dinViewModel: DINViewModel by activityViewModels()
    private val noiseViewModel: NoiseMeasurementViewModel by activityViewModels()
    private var genericMessageSender: GenericMessageManager? = null
    private var dinViewInflated: Boolean = false
    private var anlViewInflated: Boolean = false
    private lateinit var dinKeyboardBinding: DinKeyboardBinding
    private var currentOCEStatus: OCEStatus? = null
    private var microphoneOn = false
    private var localCameraPreviewExpanded = false
    private var previewWidgetAreAnimating = false
    private var currentScreeningPhase: ScreeningPhase? = null
    private var currentScreening: ExamType? = null
    private var testWaitingForReconnection = false
    private var examReceivedStop = false
    private lateinit var systemAudioManager: AudioManager
    /**
     * One flag per rotate animation started in collapseCameraPreview, at indices 0 to 3. All four
     * must be true before the preview counts as settled.
     */
    var allAnimationEnded: ArrayList<Boolean> = arrayListOf(false, false, false, false)
    override fun setNoNetworkMessageVisibility(shouldShow: Boolean) {

    }

    private fun collapseCameraPreview() {
        Log.d(
            TAG,
            "INITIALUI: Collapsing camera preview. Animation is running " + previewWidgetAreAnimating + ". Pivot y: " + binding!!.callActionsLayout.pivotY + " Pivot x: " + binding!!.callActionsLayout.pivotX
        )
        // This stops a second collapse from starting while the four rotations of an earlier one
        // are still running.
        if (!previewWidgetAreAnimating) {
            Log.d(TAG, "INITIALUI: Animating out local rnderer view")
            activity?.runOnUiThread {
                previewWidgetAreAnimating = true
                // The pivot is moved to the layout's own x before rotating, so the -90 degree turn
                // pivots around that point.
                binding!!.callActionsLayout.pivotX = binding!!.callActionsLayout.x
                if (!microphoneOn) {
                    binding!!.mutedMicLabel.visibility = View.GONE
                }
                binding!!.localPeerRendererView.getSurfaceView().visibility = View.INVISIBLE
                binding!!.callActionsLayout.rotateAnimation(-90f) {
                    // Each end callback sets only its own index. The order in which the animations
                    // finish does not matter.
                    allAnimationEnded[0] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding!!.closeCamButton.rotateAnimation(90f) {
                    allAnimationEnded[1] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding!!.switchMicButton.rotateAnimation(90f) {
                    allAnimationEnded[2] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding!!.closeLocalPreviewButton.rotateAnimation(270f) {
                    allAnimationEnded[3] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding!!.callActionsLayout.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.fully_rounded_background) }

            }
        }
    }

    fun evaluateAllPreviewAnimationsEnded() {
        Log.d(TAG, "INITIALUI: preview animations status: $allAnimationEnded")
        // The animating flag clears only once every rotation has reported its end. The flags are
        // then reset to false so the next collapse starts counting from zero.
        if (!allAnimationEnded.any { it == false }) {
            previewWidgetAreAnimating = false
            for (boolValue in allAnimationEnded.indices) {
                allAnimationEnded[boolValue] = false
            }
        }
    }

    /**
     * Toggles microphone active state. Changes UI first, then toggles mute on the call if it is started
     */
    private fun toggleMicrophoneState() {
        // The branches read the state before it is flipped at the end. True here means the
        // microphone is being muted now.
        if (microphoneOn) {
            binding!!.switchMicButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_microphone_disabled
                )
            )
            if (localCameraPreviewExpanded) {
                binding!!.mutedMicLabel.visibility = View.VISIBLE
                binding!!.mutedMicLabel.bringToFront()
            }
        } else {
            binding!!.switchMicButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_microphone
                )
            )
            binding!!.mutedMicLabel.visibility = View.GONE
        }
        // Before the call has started, only the icon, the label and the flag change. The engine is
        // not told.
        if (currentOCEStatus == OCEStatus.CALL_STARTED) {
            oceInstance.toggleMute()
        }
        microphoneOn = !microphoneOn
    }

    private fun pushToTalkClicked() {
        Log.i(TAG, "Push to talk clicked")
        // This flag keeps evaluateExamUIShowing from bringing the exam UI back after push to talk
        // has stopped the screening.
        examReceivedStop = true
        genericMessageSender?.sendPauseScreening(currentScreening)
        evaluateExamUIHiding()
        when (currentScreening) {
            ExamType.DIN -> dinViewModel.stopDINScreening()

            ExamType.ANL -> anlViewModel.stopANLScreening()

            else -> Log.i(TAG, "Unexpected Push to talk clicked when no screening")
        }
        enableAudioDevice()
        startScoRouting()
    }

    private fun startOCE() {
        Log.i(TAG, "Start oce request")
        // Only the "stag" and "dev" build types use staging. Every other build type, including any
        // unknown one, uses production.
        val environment = when (BuildConfig.BUILD_TYPE) {
            "stag",
            "dev",
                -> OCEEnvironment.AMPLITEST_STAGING
            else -> OCEEnvironment.AMPLITEST_PRODUCTION
        }
        // The engine and its message manager are created once. Repeated calls reuse the existing
        // instance.
        if (!::oceInstance.isInitialized) {
            Log.d(TAG, "Initializing OCE with environment: $environment")
            val oceOptions = OCEOptions.builder()
                .environment(environment)
                .applicationContext(AmpliTestApplication.getAppContext())
                .oceDelegate(this)
                .enableDebugLogging(false)
                .enableTraceLogLevel(false)
                .build()
            oceInstance = OCE(oceOptions)
            genericMessageSender = GenericMessageManager(oceInstance)
        }
    }

    private fun updateVideoViews(remoteVisible: Boolean) {
        requireActivity().runOnUiThread(Runnable {
            // The runnable may run after the view is gone, so the binding is checked before use.
            if (binding != null) {
                if (remoteVisible) {
                    binding!!.remotePeerRendererView.visibility = View.VISIBLE
                } else {
                    binding!!.remotePeerRendererView.visibility = View.GONE
                }
            }
        })
    }

    override fun didUpdateEngineStatus(newStatus: OCEStatus?) {
        Log.i(TAG, "OCELOG: NEW ENGINE STATUS :$newStatus")
        Log.d(TAG, "Entering room with id: " + this.args.roomData.room.id)
        // A null status does not overwrite the last known one, but the when below still runs and
        // falls into its empty branch.
        if (newStatus != null) {
            currentOCEStatus = newStatus
        }

        when (newStatus) {
            OCEStatus.CONNECTED_TO_BACKEND -> {
                requireActivity().runOnUiThread {
                    setUIAccordingToPrivacyRequest()
                    binding!!.callActionsLayout.fadeInAnimation { }
                    oceInstance.addVideoRenderer(binding!!.remotePeerRendererView, OCEVideoTrack.REMOTE)
                    oceInstance.addVideoRenderer(binding!!.localPeerRendererView, OCEVideoTrack.LOCAL)
                    // The call starts only when the room has a link. The room id serves as the
                    // local peer name.
                    if (this.args.roomData.room.link != null) {
                        Log.d(TAG, "Entering room with id: " + this.args.roomData.room.id)
                        oceInstance.startCallWithLocalPeerName(this.args.roomData.room.id)
                    }
                }
            }
            OCEStatus.CALL_STARTED -> {
                requireActivity().runOnUiThread {
                    startScoRouting()
                    systemAudioManager.startBluetoothSco()
                    binding!!.waitingHCALabel.visibility = View.GONE
                    setMediaAccordingToPrivacyRequest()

                    updateVideoViews(true)
                    // A screening is resumed only if RECONNECTING paused it. The flag is cleared
                    // on every call start, so a resume happens once.
                    if (testWaitingForReconnection) {
                        if (currentScreeningPhase == ScreeningPhase.DIN_SCREENING) {
                            dinViewModel.resumeDINScreening()
                        } else if (currentScreeningPhase == ScreeningPhase.ANL_SCREENING) {
                            anlViewModel.resumeANLScreening()
                        }
                    }
                    testWaitingForReconnection = false
                }
            }
            OCEStatus.CALL_STOPPED -> {
                // The callback can arrive after the fragment is detached, when requireActivity
                // would throw. In that case nothing navigates.
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        Log.d(TAG, "Call closed, app will go to the previous screen.")
                        Navigation.findNavController(requireView()).navigateUp()
                    }
                }
            }
            OCEStatus.RECONNECTING -> {
                requireActivity().runOnUiThread {
                    binding!!.waitingHCALabel.visibility = View.VISIBLE
                    // DIN and ANL screenings are stopped and marked for resume after reconnection.
                    // An active noise measurement is stopped and never resumed.
                    when (currentScreeningPhase) {
                        ScreeningPhase.DIN_SCREENING -> {
                            dinViewModel.stopDINScreening()
                            testWaitingForReconnection = true
                        }
                        ScreeningPhase.PRE_TEST -> {
                            if (noiseViewModel.isNoiseMeasurementActive()) {
                                noiseViewModel.stopNoiseMeasurement()
                                testWaitingForReconnection = false
                            }
                        }
                        ScreeningPhase.ANL_SCREENING -> {
                            anlViewModel.stopANLScreening()
                            testWaitingForReconnection = true
                        }
                        else -> {
                            testWaitingForReconnection = false
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun evaluateExamUIHiding() {
        activity?.runOnUiThread {
            if (currentScreening == ExamType.DIN) {
                // The keyboard binding may never have been inflated, and reading an unset lateinit
                // would throw.
                if (::dinKeyboardBinding.isInitialized) {
                    dinKeyboardBinding.root.visibility = View.GONE
                }
            } else if (currentScreening == ExamType.ANL) {
                if (::anlScreeningBinding.isInitialized) {
                    anlScreeningBinding.root.visibility = View.GONE
                }
            }
        }
    }

    private fun evaluateExamUIShowing() {
        activity?.runOnUiThread {
            if (currentScreening == ExamType.DIN) {
                if (dinViewInflated) {
                    // The UI is not re-shown once a stop has been received, for example after push
                    // to talk.
                    if (dinKeyboardBinding.root.visibility == View.VISIBLE || examReceivedStop) {
                        //Don't do anything
                    } else {
                        dinKeyboardBinding.root.visibility = View.VISIBLE
                    }
                }
            } else if (currentScreening == ExamType.ANL) {
                if (anlViewInflated) {
                    if (anlScreeningBinding.root.visibility == View.VISIBLE || examReceivedStop) {
                        //Don't do anything
                    } else {
                        anlScreeningBinding.root.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onEngineError(oceError: OCEError?) {
        when (oceError) {
            OCEError.WRONG_STATUS_ERROR -> {
                Log.e(TAG, "WRONG_STATUS_ERROR")
            }
            OCEError.GENERIC_ERROR -> {
                // Only a generic error closes the call. A wrong status error is just logged, and
                // any other error, including null, is ignored.
                genericMessageSender?.sendCloseCall()
                Log.e(TAG, "GENERIC_ERROR, sending close call...")
            }
            else -> {
            }
        }
    }

    override fun onMissingPermission(missingPermission: String) {
        Log.e(TAG, "Permission missing: $missingPermission")
    }

}
