package com.torririx.amplitest.fragment.call

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DisconnectedHeadsetViewBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.ScreeningPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.ocemodels.ClientMessageType
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import org.json.JSONObject

class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {
    private lateinit var oceInstance: OCE
    private var genericMessageSender: GenericMessageManager? = null
    private val TAG = "VideoCallFragment"
    private var currentScreening: ExamType = ExamType.NO_SCREENING

    private var previewWidgetAreAnimating: Boolean = false
    private var headphonesPopupUIWasShowed: Boolean = false
    private var disconnectedHeadsetInflated : Boolean = false
    private var headsetDisconnectionHandling: Boolean = false
    private var currentScreeningPhase: ScreeningPhase? = null

    private var dinResult: DINTestResult? = null
    private lateinit var disconnectedHeadsetBinding: DisconnectedHeadsetViewBinding
    lateinit var anlScreeningBinding: AnlScreeningBinding

    private lateinit var noiseMeasurementCompletedObserver: Observer<Boolean>
    private lateinit var noiseUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var noiseValueObserver: Observer<Float>

    private lateinit var dinStageObserver: Observer<Int>
    private lateinit var dinUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var dinDigitsTripletObserver: Observer<Array<Int>>
    private lateinit var dinTripletCompletedObserver: Observer<Boolean>
    private lateinit var dinTestResultObserver: Observer<DINTestResult>
    private lateinit var dinAudioLoadedObserver: Observer<Boolean>

    private lateinit var anlStageObserver: Observer<Int>
    private lateinit var anlUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var anlPhaseObserver: Observer<ANLPhase>
    private lateinit var anlResultObserver: Observer<ANLTestResult>

    /**
     * Stops any running DIN or ANL screening and shows the disconnected-headset panel. The flag is
     * set before anything else, and the remote side is told the headphones are unplugged even when
     * no screening is running.
     */
    private fun handleHeadsetDisconnection() {
        Log.d(TAG, "HS handling headset disconnection from screening: $currentScreening")

        headsetDisconnectionHandling = true

        genericMessageSender?.sendNotifyHeadphonesPlugged(false)

        // With NO_SCREENING there is nothing to pause or stop, so only the panel is shown.
        if (currentScreening != ExamType.NO_SCREENING) {
            genericMessageSender?.sendPauseScreening(currentScreening)
            if(currentScreening == ExamType.DIN) {
                getDinViewModel().stopDINScreening()
                binding.dinKeyboardViewStub.root.visibility = View.GONE
            } else if (currentScreening == ExamType.ANL) {
                getAnlViewModel().stopANLScreening()
                binding.anlLayoutViewStub.root.visibility = View.GONE
            }
        }

        // UI work runs on the main thread. If the fragment has no activity, this block is skipped,
        // although the handling flag and messages above have already taken effect.
        activity?.runOnUiThread {
            if (!disconnectedHeadsetInflated) {
                headphonesPopupUIWasShowed = true
                inflateDisconnectedHeadset()
            } else {
                headphonesPopupUIWasShowed = true
                binding.disconnectedHeadsetLayoutViewStub.root.visibility = View.VISIBLE
            }

            // disconnectedHeadsetBinding is lateinit, so it must be assigned by now (on the first
            // call, through inflateDisconnectedHeadset) or this access throws.
            disconnectedHeadsetBinding.centerHeadsetStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_icon)
            )
            disconnectedHeadsetBinding.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(AmpliTestApplication.amplired)
            disconnectedHeadsetBinding.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
            disconnectedHeadsetBinding.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
            // Resume is disabled here, and nothing in this method enables it again.
            disconnectedHeadsetBinding.resumeButton.isEnabled = false
        }
    }

    private fun initNoiseViewModel() {
        // Observers are bound to viewLifecycleOwner, so this must run while the view exists, and
        // they are removed when it is destroyed. The lateinit observers must already be assigned.
        getNoiseViewModel().isMeasurementFinished.observe(viewLifecycleOwner, noiseMeasurementCompletedObserver);
        getNoiseViewModel().unRecoverableOCTError.observe(viewLifecycleOwner, noiseUnrecoverableOCTErrorObserver);
        getNoiseViewModel().noiseValue.observe(viewLifecycleOwner, noiseValueObserver);
    }

    private fun handleMeasurementFinished() {
        // Only PRE_TEST counts as starting the test. A null phase gives false.
        val startsTest = currentScreeningPhase == ScreeningPhase.PRE_TEST

        getNoiseViewModel().sendNoiseResult(startsTest, args.roomData.id, args.userToken) {
            Log.i(TAG, "Sending of noise result has been successful: $it ")
        }

        activity?.runOnUiThread {
            binding.gaugeBackground.visibility = View.GONE
            binding.gaugeView.changeNoiseValue(0f);
        }

        // The STOP message carries the Leq result. Resetting comes after it so the payload
        // builder, if it runs during the send, still reads the measured value.
        oceInstance.sendGenericMessage(ClientMessageType.STOP_NOISE_MEASUREMENT.rawType){
            val values = JSONObject();
            values.put("value", getNoiseViewModel().getLeqResult());
            return@sendGenericMessage values;
        }

        getNoiseViewModel().resetNoiseMeasurementState()

        enableAudioDevice()
        startScoRouting()
    }

    /**
     * Same rules as initNoiseViewModel: call with a live view and after the DIN observers are
     * assigned.
     */
    private fun initDinViewModel() {
        getDinViewModel().dinStage.observe(viewLifecycleOwner, dinStageObserver);
        getDinViewModel().unRecoverableOCTError.observe(viewLifecycleOwner, dinUnrecoverableOCTErrorObserver);
        getDinViewModel().digitsTriplet.observe(viewLifecycleOwner, dinDigitsTripletObserver);
        getDinViewModel().tripletCompleted.observe(viewLifecycleOwner, dinTripletCompletedObserver);
        getDinViewModel().dinResult.observe(viewLifecycleOwner, dinTestResultObserver);
        getDinViewModel().audioFileLoaded.observe(viewLifecycleOwner, dinAudioLoadedObserver);
    }

    /**
     * Same rules as initNoiseViewModel: call with a live view and after the ANL observers are
     * assigned.
     */
    private fun initAnlViewModel() {
        getAnlViewModel().anlStage.observe(viewLifecycleOwner, anlStageObserver);
        getAnlViewModel().unRecoverableOCTError.observe(viewLifecycleOwner, anlUnrecoverableOCTErrorObserver);
        getAnlViewModel().anlPhase.observe(viewLifecycleOwner, anlPhaseObserver);
        getAnlViewModel().anlResult.observe(viewLifecycleOwner, anlResultObserver);
    }
    private fun setIncrementTextBasedOnStage(anlStage: Int) {
        // Stage 4 and any stage outside 1 to 8 leave the current hint text unchanged.
        when (anlStage) {
            1 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_1)
            2 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_2)
            3 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_3)
            5 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_5)
            6 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_6)
            7 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_7)
            8 -> anlScreeningBinding.anlPadHintText.text = getString(R.string.ANL_PHASE_8)
        }
    }

    private fun bindUIActions() {
        binding.quitCallFBA.setOnClickListener {
            quitCallFABClicked()
        }

        binding.closeCamButton.setOnClickListener {
            // Camera and mic taps are ignored until oceInstance has been assigned, since they
            // would otherwise hit an uninitialized lateinit.
            if (::oceInstance.isInitialized) {
                toggleCameraState()
            }
        }
        binding.switchMicButton.setOnClickListener {
            if (::oceInstance.isInitialized) {
                toggleMicrophoneState()
            }
        }
        binding.closeLocalPreviewButton.setOnClickListener {
            Log.d(TAG, "INITIALUI: Trying to open/close camera preview. Widget animating: $previewWidgetAreAnimating")
            // Taps during the preview animation are dropped so a second toggle cannot start
            // mid-animation.
            if (!previewWidgetAreAnimating)
                toggleCameraLayoutVisibility()
        }

        // Tapping outside the expanded panel collapses it, the same as Cancel.
        binding.transparencyLayer.setOnClickListener {
            cancelQuitCallExpandedUIStatus()
        }
        binding.cancelQuitButton.setOnClickListener {
            cancelQuitCallExpandedUIStatus()
        }
        binding.quitButton.setOnClickListener {
            quitCall()
        }

        // Only the "SPPRT" room type gets the support wording. Every other type gets the screening
        // wording.
        if (args.roomData.getTypeID() == "SPPRT") {
            binding.quitVideoCallTitle.text = getString(R.string.quit_the_videocall_title)
            binding.quittingInfoText.text = getString(R.string.quitting_support_info)
        } else {
            binding.quitVideoCallTitle.text = getString(R.string.quit_the_screening_title)
            binding.quittingInfoText.text = getString(R.string.quitting_screening_info)
        }
    }

}
