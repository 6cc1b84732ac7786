/*
 * Runs a video call through an OCE instance and, when custom messages arrive from the remote side,
 * runs hearing screenings on the device: a noise measurement, a DIN digit-entry test and an ANL
 * level test, each backed by a view model built on the shared oct instance.
 * onCustomMessageReceived starts, pauses, resumes, restarts and completes screenings. The
 * observers built in init turn each view model's LiveData into UI updates and outgoing messages
 * through GenericMessageManager. While a screening or measurement runs, the call's audio device
 * and Bluetooth SCO routing are off; they come back on when a result arrives, on push-to-talk, or
 * when the measurement stops. Headset observers, engine status callbacks and the quit menu also
 * pause and resume screenings, and all of these read the shared fields currentScreening,
 * currentScreeningPhase and examReceivedStop.
 */
package com.torririx.amplitest.fragment.call

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.android.volley.VolleyError
import com.brataza.amplitest.BuildConfig
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.brataza.amplitest.databinding.DisconnectedHeadsetViewBinding
import com.brataza.amplitest.databinding.FragmentVideoCallBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import com.torririx.amplitest.animations.rotateAnimation
import com.torririx.amplitest.constants.Constants
import com.torririx.amplitest.model.GenericConverter
import com.torririx.amplitest.model.hearingtest.ScreeningPhase
import com.torririx.amplitest.model.hearingtest.anl.ANL
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DIN
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.hearingtest.din.ResultType
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial
import com.torririx.amplitest.model.ocemodels.ClientMessageType
import com.torririx.amplitest.model.ocemodels.HCAMessageType
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.oct.managers.ANLOperationsObserver
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.amplitest.toDp
import com.torririx.amplitest.utils.setNoiseLevelDisclosureFormatted
import com.torririx.amplitest.viewmodel.ANLViewModel
import com.torririx.amplitest.viewmodel.DINViewModel
import com.torririx.amplitest.viewmodel.HeadsetViewModel
import com.torririx.amplitest.viewmodel.NoiseMeasurementViewModel
import com.torririx.amplitest.viewmodel.provider.HeadsetViewModelProvider
import com.torririx.amplitest.viewmodel.provider.OCTViewModelProvider
import com.torririx.oce.ChatMessage
import com.torririx.oce.OCE
import com.torririx.oce.OCEEnvironment
import com.torririx.oce.OCEError
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEOptions
import com.torririx.oce.OCEStatus
import com.torririx.oce.OCEVideoTrack
import com.torririx.oct.AudioRoute
import com.torririx.oct.OCTAudioManager
import com.torririx.oct.OCTChannel
import com.torririx.oct.TorririxCoreTechnologies
import com.torririx.oct.TransducerModel
import com.torririx.oct.TransducerType
import java.io.IOException
import java.util.function.BiConsumer
import kotlin.math.max
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Implements OCEInterface so the OCE instance built in startOCE reports engine status, errors and
 * custom messages here. It also implements NetworkingErrorListener because the repository is
 * created with this fragment as its listener; networking and deserialization failures reported
 * that way are only logged.
 */
class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {

    private val TAG: String = "VideoCallFragment"

    private var _binding: FragmentVideoCallBinding? = null
    /**
     * Throws a NullPointerException when read while _binding is null, that is before onCreateView
     * and after onDestroyView. updateVideoViews checks _binding directly instead of going through
     * this getter.
     */
    private val binding: FragmentVideoCallBinding get() = _binding!!
    /**
     * Supplies roomData (its id, typeID and room id and link), userToken, camActive and micActive.
     * These are read throughout for messages, result uploads and the initial privacy state of
     * camera and microphone.
     */
    private val args by navArgs<VideoCallFragmentArgs>()

    /**
     * Set in onViewCreated to whether the room type ID equals "SCRNG". It is null before then,
     * which is why it is compared with == true rather than used as a plain Boolean.
     */
    private var isScreeningCall: Boolean? = null

    /**
     * True while the disconnected-headset panel is meant to be on screen. quitCallFABClicked fades
     * that panel out before showing the quit card, cancelQuitCallExpandedUIStatus fades it back
     * in, and the panel's resume button clears the flag.
     */
    private var headphonesPopupUIWasShowed = false

    /**
     * Last DIN result received. handleCompleteScreeningReceived shows the result card whenever
     * this is non-null, so the card reflects the most recent DIN even when a later completion
     * message concerns another screening.
     */
    private var dinResult: DINTestResult? = null
    /**
     * Set by the ViewStub inflate listeners in initViewStubs. A ViewStub inflates only once, so
     * these flags decide between inflating the layout and just making its root visible again.
     */
    private var anlViewInflated: Boolean = false
    private var dinViewInflated: Boolean = false
    /**
     * Makes setMediaAccordingToPrivacyRequest act on the first CALL_STARTED only. Without it, a
     * later CALL_STARTED after reconnecting would call toggleMute again and flip the mute state
     * the user had chosen.
     */
    private var callStarted = false

    /**
     * Created with this fragment as its error listener, shared with every view model factory
     * below, and unregistered in onDestroy.
     */
    private val repository = TestsRepository(this)

    private var systemAudioManager: AudioManager? = null

    private val headsetViewModel by viewModels<HeadsetViewModel> { HeadsetViewModelProvider(AmpliTestApplication.getAppContext()) }

    /**
     * All three screening view models come lazily from OCTViewModelProvider over oct and
     * repository. oct is lateinit and only set in initOCT, so none of these delegates may be first
     * read before initOCT runs; onCreateView keeps that order.
     */
    private val noiseViewModel by viewModels<NoiseMeasurementViewModel> {
        OCTViewModelProvider(
            oct,
            repository
        )
    }

    private val dinViewModel by viewModels<DINViewModel> {
        OCTViewModelProvider(
            oct,
            repository
        )
    }
    private val anlViewModel by viewModels<ANLViewModel> {
        OCTViewModelProvider(
            oct,
            repository
        )
    }

    /**
     * Created together with oceInstance in startOCE and null until then. Every send goes through
     * ?., so messages requested before the engine exists are silently skipped.
     */
    private var genericMessageSender: GenericMessageManager? = null
    /**
     * Direct uses such as disableAudioDevice and enableAudioDevice touch this without an
     * isInitialized check, so they rely on startOCE having run in onCreateView.
     */
    private lateinit var oceInstance: OCE
    /**
     * Last non-null status from didUpdateEngineStatus. hangupCall, toggleMicrophoneState and
     * setMediaAccordingToPrivacyRequest check it for CALL_STARTED before acting on the live call.
     */
    private var currentOCEStatus: OCEStatus = OCEStatus.UNINITIALIZED

    private lateinit var oct: TorririxCoreTechnologies

    /**
     * Starts at PRE_TEST and changes only in startDIN and startANL. The RECONNECTING branch uses
     * it to pick what to stop, and handleMeasurementFinished reports startsTest as true only while
     * it is still PRE_TEST.
     */
    private var currentScreeningPhase = ScreeningPhase.PRE_TEST
    /**
     * The screening whose UI and view model are active. The start methods set it to DIN or ANL,
     * and the matching result observer sets it back to NO_SCREENING; pause, resume, quit and
     * headset handlers all dispatch on it.
     */
    private var currentScreening = ExamType.NO_SCREENING

    // Control booleans to manage tests switch and internet/headset disconnection
    /**
     * One flag per rotate animation of the local preview, at indices 0 to 3; all four must be true
     * before the preview counts as settled.
     */
    var allAnimationEnded: ArrayList<Boolean> = arrayListOf(false, false, false, false)
    /**
     * Set when handleCompleteScreeningReceived shows the result card. The quit flow fades the card
     * out while the quit card is open and fades it back in on cancel.
     */
    private var screeningResultUIWasShowed = false
    /**
     * Whether a headset was last seen as present. The headset observers call
     * handleHeadsetConnection only while this is false, so one recovery triggers it once rather
     * than on each further connect event.
     */
    private var headsetConnected = false
    private var speechMaterial: SpeechMaterial? = null

    /**
     * Set to true when RECONNECTING stops a DIN or ANL screening. The next CALL_STARTED resumes
     * that screening and clears the flag.
     */
    private var testWaitingForReconnection = false
    /**
     * True from handleHeadsetDisconnection until handleHeadsetConnection. New connect events lead
     * to handleHeadsetConnection only while it is true.
     */
    private var headsetDisconnectionHandling = false

    /**
     * Set by a PAUSE_SCREENING message or push-to-talk and cleared by RESUME_SCREENING. While set,
     * closing the quit menu neither re-shows the exam UI nor resumes the screening, so only the
     * remote side can restart it.
     */
    private var examReceivedStop = false

    /**
     * microphoneOn and cameraOn mirror the user's toggles and are flipped at the end of
     * toggleMicrophoneState and toggleCameraState.
     */
    private var microphoneOn: Boolean = true
    private var cameraOn: Boolean = true
    /**
     * Starts true and is flipped by toggleCameraLayoutVisibility. toggleCameraState and
     * toggleMicrophoneState read it to decide whether the surface and the muted label should show.
     */
    var localCameraPreviewExpanded: Boolean = true
    /**
     * Set while the four preview rotations run and cleared by evaluateAllPreviewAnimationsEnded.
     * The preview button ignores taps while it is true.
     */
    private var previewWidgetAreAnimating = false

    /* region Control booleans to manage devices connection check and UIs */
    private var wiredHeadsetConnected: Int = 0
    /**
     * Counters rather than booleans: each true emission adds one and each false emission subtracts
     * one, never going below zero. Both counters are reset to 0 in initHeadsetViewModel on every
     * resume.
     */
    private var bluetoothHeadsetConnected: Int = 0
    private lateinit var disconnectedHeadsetBinding: DisconnectedHeadsetViewBinding
    lateinit var anlScreeningBinding: AnlScreeningBinding
    private lateinit var dinKeyboardBinding: DinKeyboardBinding
    /**
     * The checked flags become true after each source's first emission has been handled.
     * Disconnection and reconnection are acted on only once both sources have reported.
     */
    private var disconnectedHeadsetInflated = false
    private var wiredHeadsetChecked = false
    private var bluetoothHeadsetChecked = false
    /* endregion */

    /* region Observers */
    private lateinit var dinAudioLoadedObserver: Observer<Boolean>
    /**
     * Built once in init and attached in the init*ViewModel methods. They are kept as fields so
     * deregisterViewModelObservers can remove the same instances that were added.
     */
    private lateinit var dinDigitsTripletObserver: Observer<Array<Int?>>
    private lateinit var dinTripletCompletedObserver: Observer<Boolean>
    private lateinit var dinStageObserver: Observer<Int>
    private lateinit var dinTestResultObserver: Observer<DINTestResult?>
    private lateinit var dinUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var anlStageObserver: Observer<Int>
    private lateinit var anlPhaseObserver: Observer<ANLPhase>
    private lateinit var anlResultObserver: Observer<ANLTestResult>
    private lateinit var anlUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var noiseValueObserver: Observer<Float>
    private lateinit var noiseMeasurementCompletedObserver: Observer<Boolean>
    private lateinit var noiseUnrecoverableOCTErrorObserver: Observer<Boolean>
    /* endregion */


    // Forwards log lines from the OCT library to the app logger
    private var octLogConsumer: BiConsumer<Int?, String?>? = BiConsumer { priority, message ->
        Log.manageOCTLog(priority!!, "OCT", message!!)
    }

    /**
     * Observers are built when the fragment is constructed, before any view exists. Their bodies
     * touch binding and the stub bindings only when LiveData emits, which starts once they are
     * observed in onCreateView.
     */
    init {
        initViewModelObservers()
    }

    private fun initViewModelObservers() {
        // Turns the stage into a percentage of DIN_STAGES, capped at 99. For example, if
        // DIN_STAGES is 20, stage 5 gives 25% and stage 20 gives 100, which fails the < 100 test
        // and shows as 99, so the bar never reads 100. The UI is skipped while the keyboard layout
        // is not yet bound.
        dinStageObserver = Observer { stage ->
            val progress =
                if ((stage / DINViewModel.DIN_STAGES.toFloat() * 100) < 100f) {
                    (stage / DINViewModel.DIN_STAGES.toFloat() * 100).toInt()
                } else {
                    99
                }
            (if (::dinKeyboardBinding.isInitialized) dinKeyboardBinding else null)?.let {
                it.dinProgressBar.setProgress(progress)
                it.dinProgressTextView.text =
                    TextUtils.concat(progress.toString(), "%") // Set the text dynamically
            }
            // The stage is forwarded to the remote side even when the keyboard is not inflated and
            // no UI was updated.
            genericMessageSender?.sendUpdateDINPhase(stage)
        }

        // On a true error the view model is reset and the keyboard root hidden. currentScreening
        // is not changed here.
        dinUnrecoverableOCTErrorObserver = Observer { dinOctError ->
            if (dinOctError) {
                Log.e(TAG, "DINRECEIVED unrecoverable error")
                dinViewModel.resetInternalStatus()
                binding.dinKeyboardViewStub.root?.visibility = View.GONE
            }
        }
        // Receives the entered digits, with null for empty slots. The outer loop only looks for
        // any non-null value: the first one found enters a branch that redraws all three boxes and
        // returns, so the body runs at most once. For example, [4, null, null] shows the first box
        // filled with "4", the other two as empty outlined boxes, and leaves OK disabled.
        dinDigitsTripletObserver = Observer { dinBuiltTriplet ->
            (if (::dinKeyboardBinding.isInitialized) dinKeyboardBinding else null)?.let {
                for (value in dinBuiltTriplet) {
                    if (value != null) {
                        if (dinBuiltTriplet[0] == null) {
                            // A null slot gets the empty style and blank text. A filled slot gets
                            // the entered style, which also hides the hint, and shows its digit.
                            // Both fade in only when alpha is 0, so a box already on screen does
                            // not restart its animation.
                            setUIForEmptyDINDigit(it.firstDigitContainer.background as GradientDrawable)

                            it.firstEnteredDigit.text = ""
                            it.firstDigitContainer.visibility = View.VISIBLE
                            if (it.firstDigitContainer.alpha == 0f) {
                                it.firstDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.firstDigitContainer.background as GradientDrawable)

                            it.firstDigitContainer.visibility = View.VISIBLE
                            if (it.firstDigitContainer.alpha == 0f) {
                                it.firstDigitContainer.fadeInAnimation { }
                            }
                            it.firstEnteredDigit.text = dinBuiltTriplet[0].toString()
                        }

                        if (dinBuiltTriplet[1] == null) {
                            setUIForEmptyDINDigit(it.secondDigitContainer.background as GradientDrawable)

                            it.secondEnteredDigit.text = ""
                            it.secondDigitContainer.visibility = View.VISIBLE
                            if (it.secondDigitContainer.alpha == 0f) {
                                it.secondDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.secondDigitContainer.background as GradientDrawable)

                            it.secondDigitContainer.visibility = View.VISIBLE
                            if (it.secondDigitContainer.alpha == 0f) {
                                it.secondDigitContainer.fadeInAnimation { }
                            }
                            it.secondEnteredDigit.text = dinBuiltTriplet[1].toString()
                        }

                        if (dinBuiltTriplet[2] == null) {
                            setUIForEmptyDINDigit(it.thirdDigitContainer.background as GradientDrawable)

                            it.thirdEnteredDigit.text = ""
                            it.thirdDigitContainer.visibility = View.VISIBLE
                            if (it.thirdDigitContainer.alpha == 0f) {
                                it.thirdDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.thirdDigitContainer.background as GradientDrawable)

                            it.thirdDigitContainer.visibility = View.VISIBLE
                            if (it.thirdDigitContainer.alpha == 0f) {
                                it.thirdDigitContainer.fadeInAnimation { }
                            }
                            it.thirdEnteredDigit.text = dinBuiltTriplet[2].toString()
                        }

                        // Enabled state and tint are settled by the loop below: the first null
                        // digit sets the disabled colour and returns; otherwise the button turns
                        // callGreen.
                        it.okDINButton.isEnabled = (dinBuiltTriplet.all { it != null })
                        for (digit in dinBuiltTriplet) {
                            if (digit == null) {
                                // A digit is missing: the button is disabled
                                it.okDINButton.isEnabled = false
                                it.okDINButton.backgroundTintList =
                                    context?.let { ctx ->
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                ctx,
                                                R.color.disabled_color
                                            )
                                        )
                                    }

                                // Returns from the whole observer call, not just the inner loop,
                                // so the hiding code after the outer loop is skipped.
                                return@Observer
                            }
                        }
                        it.okDINButton.isEnabled = true
                        it.okDINButton.backgroundTintList =
                            context?.let { ctx ->
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        ctx,
                                        R.color.callGreen
                                    )
                                )
                            }
                        return@Observer
                    }
                }
                // If the loop completes without returning, disable the button
                it.okDINButton.isEnabled = false

                it.okDINButton.backgroundTintList =
                    context?.let { ctx ->
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                ctx,
                                R.color.disabled_color
                            )
                        )
                    }

                // The DIN digit containers are hidden by default
                it.firstDigitContainer.visibility = View.GONE
                it.secondDigitContainer.visibility = View.GONE
                it.thirdDigitContainer.visibility = View.GONE
                it.hintTextView.visibility = View.VISIBLE
                // The first, second and third DIN digit containers fade out
                it.firstDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }
                it.secondDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }
                it.thirdDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }

                // The hint text view is shown by default
                it.hintTextView.fadeInAnimation { }
            }
        }

        // Completion of a triplet is observed but triggers nothing here.
        dinTripletCompletedObserver = Observer { _ ->
            // DO NOTHING
        }

        // On a non-null result: stores it for the result card, marks the screening finished, wraps
        // it in a DIN object with the appointment ID, and uploads it with the user token. The view
        // model is torn down on a new thread. Call audio and SCO routing are restored at once,
        // without waiting for the upload.
        dinTestResultObserver = Observer { result ->
            if (result != null) {
                dinResult = result
                currentScreening = ExamType.NO_SCREENING
                // This local shadows the dinResult field; inside the rest of this block the name
                // means the DIN wrapper, while the field already holds the raw result.
                val dinResult = DIN()
                dinResult.appointmentID = args.roomData.id
                dinResult.testResult = result
                Log.i(TAG, " DIN Screening result built: $result")

                dinViewModel.sendDINResult(
                    dinResult,
                    args.userToken
                ) { sent ->
                    if (sent!!) {
                        Handler(Looper.getMainLooper()).post {
                            if (binding.dinKeyboardViewStub.root != null && binding.dinKeyboardViewStub.root?.visibility == View.VISIBLE) {
                                binding.dinKeyboardViewStub.root?.visibility = View.GONE
                            }
                        }
                        genericMessageSender?.sendEndDIN(result)
                    }
                }
                // tearDown runs on its own thread, so the observer returns without waiting for it.
                Thread {
                    dinViewModel.tearDown()
                }.start()
                enableAudioDevice()
                startScoRouting()
            }
        }
        // The first load inflates the keyboard stub; the inflate listener then binds it and sets
        // dinViewInflated. Later loads only make the existing root visible again, since the stub
        // cannot inflate twice.
        dinAudioLoadedObserver = Observer { loaded ->
            if (loaded) {
                if (!dinViewInflated) {
                    activity?.let {
                        it.runOnUiThread {
                            inflateDinKeyboard()
                        }
                    }
                } else {
                    activity?.let {
                        it.runOnUiThread {
                            binding.dinKeyboardViewStub.root?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // Phases emitted before the ANL layout is bound are dropped, not queued; startANL posts
        // the inflation to the UI thread, so the first emission may arrive before the layout
        // exists. ANL_END hides the layout, and other values are only logged.
        anlPhaseObserver = Observer { stage ->
            if (!::anlScreeningBinding.isInitialized) {
                return@Observer
            }
            Log.d(TAG, "DEBUGANL: Phase is : $stage")
            //Modifica qui aggiornamento della UI
            when (stage) {
                // The button fades in only when its alpha is 0, that is after an earlier fade-out;
                // otherwise it is just made visible. The pad and its hint are hidden for this
                // step.
                ANLPhase.MCL_INCREMENT -> {
                    anlScreeningBinding.anlRootView.visibility = View.VISIBLE
                    anlScreeningBinding.root.visibility = View.VISIBLE

                    if (anlScreeningBinding.anlCircularButton.alpha == 0f) {
                        anlScreeningBinding.anlCircularButton.fadeInAnimation { }
                    } else {
                        anlScreeningBinding.anlCircularButton.visibility = View.VISIBLE
                    }
                    anlScreeningBinding.anlCircularButton.text =
                        getString(R.string.heard_it_anl_button)
                    anlScreeningBinding.anlCircularHintText.text =
                        getString(R.string.ANL_PHASE_0)
                    anlScreeningBinding.anlPadHintText.visibility = View.GONE
                    anlScreeningBinding.anlCircularHintText.fadeInAnimation { }
                    anlScreeningBinding.anlPadContainer.visibility = View.GONE
                }
                // The hint text and ComfortableAnlPadAction run in the fade-out completion, so
                // they take effect only after the circular button has gone.
                ANLPhase.MCL_REGULATION -> {
                    anlScreeningBinding.let {
                        // The button fades out and the pad, whose centre button confirms the
                        // comfortable level, fades in.
                        it.anlCircularButton.fadeOutAnimation(
                            visibility = View.GONE
                        ) {
                            anlScreeningBinding.anlCircularHintText.text = getString(R.string.ANL_PHASE_2)
                            ComfortableAnlPadAction(this)()
                        }
                    }
                }
                // The pad fades out first; only in its completion does the circular button return,
                // with the pad hint, before TooLoudAnlButtonAction runs.
                ANLPhase.BNL_INCREMENT -> {
                    anlScreeningBinding.let {
                        // The pad goes and the circular button returns, now for "too loud".
                        it.anlPadContainer.fadeOutAnimation(visibility = View.GONE) {
                            anlScreeningBinding.let { screeningBinding ->
                                screeningBinding.anlPadContainer.visibility = View.GONE
                                screeningBinding.anlCircularButton.visibility = View.VISIBLE
                                screeningBinding.anlPadHintText.visibility = View.VISIBLE
                                TooLoudAnlButtonAction(this)()
                            }
                        }
                    }
                }
                // Mirrors MCL_REGULATION: the button fades out, then the hint changes and
                // FoundItAnlPadAction runs.
                ANLPhase.BNL_REGULATION -> {
                    anlScreeningBinding.let {
                        it.anlCircularButton.fadeOutAnimation(
                            visibility = View.GONE
                        ) {
                            anlScreeningBinding.anlCircularHintText.text = getString(R.string.ANL_PHASE_2)
                            FoundItAnlPadAction(this)()
                        }
                    }
                }
                ANLPhase.ANL_END -> {
                    anlScreeningBinding.root.visibility = View.GONE
                    anlScreeningBinding.anlRootView.visibility = View.GONE
                }
                else -> {
                    Log.w(TAG, "Unexpected phase: $stage")
                }
            }
        }
        // Uses the same capped percentage as the DIN stage observer, over ANL_STAGES. Stages 0 and
        // 4 count as increment stages: stage 4 puts ANL_PHASE_4 in the circular hint, and stage 0
        // changes no text. Every other stage goes to setIncrementTextBasedOnStage, which writes
        // the pad hint.
        anlStageObserver = Observer { stage ->
            if (!::anlScreeningBinding.isInitialized) {
                return@Observer
            }
            //Aggiornare la UI con lo stage
            val progress =
                if ((stage / ANLViewModel.ANL_STAGES.toFloat() * 100) < 100f) {
                    (stage / ANLViewModel.ANL_STAGES.toFloat() * 100).toInt()
                } else {
                    99
                }
            anlScreeningBinding.anlProgressBar.setProgress(progress)
            anlScreeningBinding.anlProgressTextView.text =
                TextUtils.concat(progress.toString(), "%") // Set the text dynamically
            genericMessageSender?.sendUpdateANLPhase(stage)
            if (!isANLIncrementStage(stage)) {
                setIncrementTextBasedOnStage(stage)
            } else {
                if (stage == 4) {
                    anlScreeningBinding.anlCircularHintText.text =
                        getString(R.string.ANL_PHASE_4)
                }
            }
        }
        // An error reaching this observer before the layout is bound is ignored. Otherwise the
        // view model is reset and the layout hidden.
        anlUnrecoverableOCTErrorObserver = Observer { anlOctError ->
            if (!::anlScreeningBinding.isInitialized) {
                return@Observer
            }
            if (anlOctError) {
                Log.d(TAG, "DEBUGANL: Unrecoverable oct error.")
                anlViewModel.resetInternalStatus()
                anlScreeningBinding.root.visibility = View.GONE
            }
        }
        // Follows the DIN result path, except that it neither stores the result nor hides the ANL
        // layout. The result card shown on completion is therefore built from dinResult only.
        anlResultObserver = Observer { result ->
            if (result != null) {
                currentScreening = ExamType.NO_SCREENING
                //Make ANL object
                val anlResult = ANL()
                anlResult.appointmentID = args.roomData.id
                anlResult.testResult = result
                Log.i(TAG, "ANL Screening result built: $result")

                anlViewModel.sendANLResult(
                    anlResult,
                    args.userToken
                ) { sent ->
                    if (sent!!) {
                        genericMessageSender?.sendEndANL(result)
                    }
                }

                Thread {
                    anlViewModel.tearDown()
                }.start()
                enableAudioDevice()
                startScoRouting()
            }
        }

        // Only a true value ends the measurement; false emissions are ignored.
        noiseMeasurementCompletedObserver = Observer { completed ->
            if (completed) {
                handleMeasurementFinished()
            }
        }
        // Stops the measurement, then posts false so the error flag is not left at true. This
        // observer ignores that false, and an observer attached later does not receive a stale
        // true.
        noiseUnrecoverableOCTErrorObserver = Observer { noiseOctError ->
            if (noiseOctError) {
                noiseViewModel.stopNoiseMeasurement()
                noiseViewModel.unRecoverableOCTError.postValue(false)
                activity?.let {
                    it.runOnUiThread {
                        binding.gaugeBackground.visibility = View.GONE
                        binding.gaugeView.changeNoiseValue(0f)
                    }
                }
            }
        }
        // Each reading updates the gauge and is streamed to the remote side under the
        // START_NOISE_MEASUREMENT type, rounded to an Int; for example 42.6 becomes 43.
        noiseValueObserver = Observer { value ->
            binding.gaugeView.changeNoiseValue(value)
            //Updating socket.
            oceInstance.sendGenericMessage(ClientMessageType.START_NOISE_MEASUREMENT.rawType) {
                JSONObject()
                    .put("value", value.roundToInt())
            }
        }
    }

    /**
     * Order matters. startOCE creates oceInstance and the message sender; initOCT creates the oct
     * that the lazy view-model factories need; initViewStubs registers the inflate listeners
     * before any stub can be inflated. Only then are the observers attached to the view lifecycle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoCallBinding.inflate(inflater, container, false)
        setNoiseTextFormatted()
        bindUIActions()
        startOCE()
        initOCT()
        initViewStubs()

        initNoiseViewModel()
        initAnlViewModel()
        initDinViewModel()

        return binding.root
    }

    /**
     * Gets the system AudioManager used for SCO routing, which is null until this runs. It also
     * keeps the screen on and hides the local surface until setUIAccordingToPrivacyRequest decides
     * whether to show it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        systemAudioManager =
            AmpliTestApplication.getAppContext().getSystemService(AudioManager::class.java)
        isScreeningCall = args.roomData.typeID == "SCRNG"
        binding.quitCallFBA.shrink()
        if (this.activity != null)
            // The back button runs quitCall instead of the default pop, so the call is closed
            // before navigating up. The callback is tied to the view lifecycle.
            this.requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    quitCall()
                }
            })
        Log.d(TAG, "Is screening room: $isScreeningCall")
        view.keepScreenOn = true
        binding.localPeerRendererView.surfaceView.visibility = View.INVISIBLE
    }

    /**
     * Stops a running DIN or ANL and tells the remote side it is paused; onResume does the
     * reverse. A running noise measurement is not touched here.
     */
    override fun onPause() {
        super.onPause()
        if (currentScreening != ExamType.NO_SCREENING) {
            // stop the screening
            when (currentScreening) {
                ExamType.DIN -> dinViewModel.stopDINScreening()
                ExamType.ANL -> anlViewModel.stopANLScreening()
                else -> Log.w(TAG, "On pause when no screening running")
            }
            // notify that the screening is paused
            genericMessageSender?.sendPauseScreening(currentScreening)
        }
    }

    /**
     * Re-adds the remote renderer when the engine exists and resumes whichever screening is
     * current. It then reattaches the headset observers, which resets both headset counters and
     * checked flags.
     */
    override fun onResume() {
        super.onResume()
        if (::oceInstance.isInitialized)
            oceInstance.addVideoRenderer(binding.remotePeerRendererView, OCEVideoTrack.REMOTE)
        if (currentScreening == ExamType.DIN) {
            dinViewModel.resumeDINScreening()
        } else if (currentScreening == ExamType.ANL) {
            anlViewModel.resumeANLScreening()
        }
        if (currentScreening != ExamType.NO_SCREENING)
            genericMessageSender?.sendResumeScreening(currentScreening)
        initHeadsetViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading binding after this point throws; code that may run later checks _binding or
        // activity first.
        _binding = null
    }

    /**
     * Stops Bluetooth SCO if it is on, removes the view-model observers, and tears down the view
     * models and oct before unregistering the repository listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.systemAudioManager?.isBluetoothScoOn == true)
            this.systemAudioManager?.stopBluetoothSco()
        Log.d(TAG, "Video call fragment on destroy called")
        deregisterViewModelObservers()
        tearDownOCT()
        repository.unregisterListener()
    }

    /**
     * Removes exactly the observer instances attached in the init*ViewModel methods.
     */
    private fun deregisterViewModelObservers() {
        dinViewModel.dinStage.removeObserver(dinStageObserver)
        dinViewModel.unRecoverableOCTError.removeObserver(dinUnrecoverableOCTErrorObserver)
        dinViewModel.digitsTriplet.removeObserver(dinDigitsTripletObserver)
        dinViewModel.tripletCompleted.removeObserver(dinTripletCompletedObserver)
        dinViewModel.dinResult.removeObserver(dinTestResultObserver)
        dinViewModel.audioFileLoaded.removeObserver(dinAudioLoadedObserver)

        anlViewModel.anlPhase.removeObserver(anlPhaseObserver)
        anlViewModel.anlStage.removeObserver(anlStageObserver)
        anlViewModel.unRecoverableOCTError.removeObserver(anlUnrecoverableOCTErrorObserver)
        anlViewModel.anlResult.removeObserver(anlResultObserver)

        noiseViewModel.noiseValue.removeObserver(noiseValueObserver)
        noiseViewModel.isMeasurementFinished.removeObserver(noiseMeasurementCompletedObserver)
        noiseViewModel.unRecoverableOCTError.removeObserver(noiseUnrecoverableOCTErrorObserver)
    }

    /**
     * Builds oct over an OCTAudioManager when a context exists, fixes a 1000 Hz tone on the right
     * channel, and loads the demo transducers. It then creates and selects a headphones transducer
     * on the headphones route and a microphone transducer on bottomMic. A failure is only logged,
     * so setup carries on with whatever did get selected.
     */
    private fun initOCT() {
        oct = TorririxCoreTechnologies(context?.let { OCTAudioManager(it) })
        // Setting frequency to 1000 Hz
        oct.frequency = 1000

        // Setting channel to right
        oct.setChannel(OCTChannel.right)

        // Load the demo transducers
        oct.loadDemoTransducers()

        // Create and select the headphones demo transducer
        val headphonesTransducerCreated = oct.createTransducer(
            "HEADPHONES_DEMO_TRANSDUCER",
            TransducerType.headphones,
            TransducerModel.DD65v2
        )
        // Selection is tried only after creation succeeded; both failure paths log the same
        // message.
        if (headphonesTransducerCreated) {
            val headphonesTransducerSelected = oct.selectTransducer(
                "HEADPHONES_DEMO_TRANSDUCER",
                AudioRoute.headphones
            )
            if (!headphonesTransducerSelected) Log.e("OCT_APP", "Unable to select the headphones transducer")
        } else {
            Log.e("OCT_APP", "Unable to select the headphones transducer")
        }

        // Create and select the microphone demo transducer
        val micTransducerCreated = oct.createTransducer(
            "MIC_DEMO_TRANSDUCER",
            TransducerType.internalMicrophone,
            TransducerModel.deviceMicrophone
        )
        if (micTransducerCreated) {
            val micTransducerSelected = oct.selectTransducer(
                "MIC_DEMO_TRANSDUCER",
                AudioRoute.bottomMic
            )
            if (!micTransducerSelected) Log.e("OCT_APP", "Unable to select microphone transducer!")
        } else {
            Log.e("OCT_APP", "Unable to select microphone transducer!")
        }
        // From here the library's log lines reach Log.manageOCTLog through octLogConsumer, until
        // tearDownOCT clears the listener.
        oct.setLogListener(octLogConsumer)
    }

    /**
     * The view models are torn down before the transducers are removed and the log listener
     * cleared. octLogConsumer is then nulled.
     */
    private fun tearDownOCT() {
        anlViewModel.tearDown()
        noiseViewModel.tearDown()
        dinViewModel.tearDown()
        oct.removeAllTransducers()
        oct.clearLogListener()
        octLogConsumer = null
    }

    /**
     * Each listener binds the inflated view to its binding class and sets its inflated flag; the
     * DIN and ANL listeners also wire their click handlers. A stub's root stays null until it is
     * inflated, which is why visibility changes elsewhere use root?.
     */
    private fun initViewStubs() {
        binding.dinKeyboardViewStub.setOnInflateListener { _, inflated ->
            dinKeyboardBinding = DataBindingUtil.bind<DinKeyboardBinding>(inflated)!!
            setDINClickListeners()
            dinViewInflated = true
        }

        binding.anlLayoutViewStub.setOnInflateListener { _, inflated ->
            anlScreeningBinding = DataBindingUtil.bind<AnlScreeningBinding>(inflated)!!
            setANLClickListeners()
            anlViewInflated = true
        }

        binding.disconnectedHeadsetLayoutViewStub.setOnInflateListener { _, inflated ->
            disconnectedHeadsetBinding = DataBindingUtil.bind<DisconnectedHeadsetViewBinding>(inflated)!!
            disconnectedHeadsetInflated = true
            disconnectedHeadsetBinding.resumeButton.setOnClickListener {
                resumeFromHeadsetDisconnectionClicked()
            }
        }
    }

    /**
     * Digits 0 to 9 and delete go straight to the view model. OK disables itself right after
     * onOkClicked so a second tap cannot submit again; the digits observer re-enables it only once
     * a full triplet is entered.
     */
    private fun setDINClickListeners() {
        dinKeyboardBinding.dinZero.setOnClickListener { dinViewModel.onNumberClicked(0) }
        dinKeyboardBinding.dinOne.setOnClickListener {  dinViewModel.onNumberClicked(1) }
        dinKeyboardBinding.dinTwo.setOnClickListener { dinViewModel.onNumberClicked(2) }
        dinKeyboardBinding.dinThree.setOnClickListener { dinViewModel.onNumberClicked(3) }
        dinKeyboardBinding.dinFour.setOnClickListener { dinViewModel.onNumberClicked(4)  }
        dinKeyboardBinding.dinFive.setOnClickListener { dinViewModel.onNumberClicked(5)  }
        dinKeyboardBinding.dinSix.setOnClickListener { dinViewModel.onNumberClicked(6)  }
        dinKeyboardBinding.dinSeven.setOnClickListener { dinViewModel.onNumberClicked(7)  }
        dinKeyboardBinding.dinEight.setOnClickListener { dinViewModel.onNumberClicked(8)  }
        dinKeyboardBinding.dinNine.setOnClickListener { dinViewModel.onNumberClicked(9)   }
        dinKeyboardBinding.delDINButton.setOnClickListener { dinViewModel.onDelClicked()   }
        dinKeyboardBinding.okDINButton.setOnClickListener { dinViewModel.onOkClicked()
            dinKeyboardBinding.okDINButton.isEnabled = false
        }
        dinKeyboardBinding.dinPushToTalk.setOnClickListener{
            pushToTalkClicked()
        }
    }

    /**
     * Each ANL control forwards to its view-model handler; push-to-talk pauses the screening as it
     * does on the DIN keyboard.
     */
    private fun setANLClickListeners() {
        anlScreeningBinding.anlCircularButton.setOnClickListener { anlViewModel.onCircularPadClicked() }
        anlScreeningBinding.anlPadCenterButton.setOnClickListener { anlViewModel.onCentralPadButtonClicked() }
        anlScreeningBinding.anlPadPlusButton.setOnClickListener { anlViewModel.onIncreaseClicked()  }
        anlScreeningBinding.anlPadMinusButton.setOnClickListener{ anlViewModel.onDecreaseClicked() }
        anlScreeningBinding.anlPushToTalk.setOnClickListener{ pushToTalkClicked(); }
    }

    /**
     * First emissions never act: the wired check sets its own flag only after testing, so its
     * first event sees wiredHeadsetChecked false, and the Bluetooth one likewise. After that, any
     * event leaving both counters at 0 triggers handleHeadsetDisconnection. A later true event
     * while headsetDisconnectionHandling is set triggers handleHeadsetConnection. On Android S and
     * later without BLUETOOTH_CONNECT, the Bluetooth observer is never added and
     * bluetoothHeadsetChecked stays false, so neither branch ever runs.
     */
    private fun initHeadsetViewModel() {
        wiredHeadsetChecked = false
        bluetoothHeadsetChecked = false
        wiredHeadsetConnected = 0
        bluetoothHeadsetConnected = 0

        headsetViewModel.getWiredHeadsetConnected().observe(viewLifecycleOwner) {
            if (it) {
                wiredHeadsetConnected ++
            } else {
                if (wiredHeadsetConnected > 0 && !it) {
                    wiredHeadsetConnected--
                }
            }
            Log.d(TAG, "HS Wired,  Number of headset connected: $wiredHeadsetConnected")
            // Example: wired reports false, then Bluetooth reports false, and both flags are now
            // set; a wired unplug that brings wiredHeadsetConnected from 1 to 0 with no Bluetooth
            // headset reaches this branch.
            if (wiredHeadsetChecked && bluetoothHeadsetChecked && wiredHeadsetConnected == 0 && bluetoothHeadsetConnected == 0) {
                Log.d(TAG, "HS Wired vm will call handle headset disconnection because found 0 wired headset connected and 0 bluetooth headset connected.")
                headsetConnected = false
                handleHeadsetDisconnection()
            } else if (headsetDisconnectionHandling  && wiredHeadsetChecked  && bluetoothHeadsetChecked && wiredHeadsetConnected > 0  && !headsetConnected) {
                headsetConnected = true
                Log.d(TAG, "HS : Handle headset connection will be called cause wired headset connected number is: $wiredHeadsetConnected and no bluetooth headset was connected and headsetDisconnectionHandling is $headsetDisconnectionHandling")
                handleHeadsetConnection()
            }
            wiredHeadsetChecked = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        headsetViewModel.getBluetoothHeadsetConnected().observe(viewLifecycleOwner) {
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
            bluetoothHeadsetChecked = true
        }
    }

    /**
     * Clears the disconnection flag and tells the remote side headphones are plugged. If the panel
     * is showing, its centre icon turns into a green check and the resume button is enabled. The
     * screening itself resumes only when the user taps resume.
     */
    private fun handleHeadsetConnection() {
        Log.d(TAG, "HS Handle headset connection called")
        headsetDisconnectionHandling = false
        genericMessageSender?.sendNotifyHeadphonesPlugged(true)
        if (::disconnectedHeadsetBinding.isInitialized) {
            if (disconnectedHeadsetBinding.root.visibility == View.VISIBLE) {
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

    /**
     * Tells the remote side headphones are unplugged. A running screening is paused, stopped and
     * its layout hidden. The panel is then shown, inflating it on first use. ViewStub inflation
     * runs its listener before returning, so disconnectedHeadsetBinding is bound by the time the
     * icons are set; the resume button starts disabled.
     */
    private fun handleHeadsetDisconnection() {
        Log.d(TAG, "HS handling headset disconnection from screening: $currentScreening")

        headsetDisconnectionHandling = true

        genericMessageSender?.sendNotifyHeadphonesPlugged(false)

        if (currentScreening != ExamType.NO_SCREENING) {
            genericMessageSender?.sendPauseScreening(currentScreening)
            if(currentScreening == ExamType.DIN) {
                dinViewModel.stopDINScreening()
                binding.dinKeyboardViewStub.root?.visibility = View.GONE
            } else if (currentScreening == ExamType.ANL) {
                anlViewModel.stopANLScreening()
                binding.anlLayoutViewStub.root?.visibility = View.GONE
            }
        }

        activity?.runOnUiThread {
            if (!disconnectedHeadsetInflated) {
                headphonesPopupUIWasShowed = true
                inflateDisconnectedHeadset()
            } else {
                headphonesPopupUIWasShowed = true
                binding.disconnectedHeadsetLayoutViewStub.root?.visibility = View.VISIBLE
            }

            disconnectedHeadsetBinding.centerHeadsetStatusIcon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_icon)
            )
            disconnectedHeadsetBinding.centerHeadsetStatusIcon.imageTintList = ColorStateList.valueOf(AmpliTestApplication.getAmplired())
            disconnectedHeadsetBinding.leftEarphoneIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
            disconnectedHeadsetBinding.rightHeadphonesIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
            disconnectedHeadsetBinding.resumeButton.isEnabled = false
        }
    }

    private fun initNoiseViewModel() {
        noiseViewModel.isMeasurementFinished.observe(viewLifecycleOwner, noiseMeasurementCompletedObserver);
        noiseViewModel.unRecoverableOCTError.observe(viewLifecycleOwner, noiseUnrecoverableOCTErrorObserver);
        noiseViewModel.noiseValue.observe(viewLifecycleOwner, noiseValueObserver);
    }

    /**
     * Sends the noise result with startsTest set while the phase is still PRE_TEST, hides the
     * gauge, and sends STOP_NOISE_MEASUREMENT with the view model's leqResult. It then resets the
     * measurement state and brings back call audio and SCO routing.
     */
    private fun handleMeasurementFinished() {
        val startsTest = currentScreeningPhase == ScreeningPhase.PRE_TEST

        noiseViewModel.sendNoiseResult(startsTest, args.roomData.id, args.userToken) {
            Log.i(TAG, "Sending of noise result has been successful: $it ")
        }

        activity?.runOnUiThread {
            binding.gaugeBackground.visibility = View.GONE
            binding.gaugeView.changeNoiseValue(0f);
        }

        oceInstance.sendGenericMessage(ClientMessageType.STOP_NOISE_MEASUREMENT.rawType){
            JSONObject().put("value", noiseViewModel.leqResult)
        }

        noiseViewModel.resetNoiseMeasurementState()

        enableAudioDevice()
        startScoRouting()
    }

    /**
     * All observers use viewLifecycleOwner, so they stop receiving when the view is destroyed, in
     * addition to the explicit removal in onDestroy.
     */
    private fun initDinViewModel() {
        dinViewModel.dinStage.observe(viewLifecycleOwner, dinStageObserver);
        dinViewModel.unRecoverableOCTError.observe(viewLifecycleOwner, dinUnrecoverableOCTErrorObserver);
        dinViewModel.digitsTriplet.observe(viewLifecycleOwner, dinDigitsTripletObserver);
        dinViewModel.tripletCompleted.observe(viewLifecycleOwner, dinTripletCompletedObserver);
        dinViewModel.dinResult.observe(viewLifecycleOwner, dinTestResultObserver);
        dinViewModel.audioFileLoaded.observe(viewLifecycleOwner, dinAudioLoadedObserver);
    }

    private fun initAnlViewModel() {
        anlViewModel.anlStage.observe(viewLifecycleOwner, anlStageObserver);
        anlViewModel.unRecoverableOCTError.observe(viewLifecycleOwner, anlUnrecoverableOCTErrorObserver);
        anlViewModel.anlPhase.observe(viewLifecycleOwner, anlPhaseObserver);
        anlViewModel.anlResult.observe(viewLifecycleOwner, anlResultObserver);
    }

    /**
     * Stages 0 and 4 have no branch because the stage observer handles them separately; any other
     * unlisted value leaves the hint text unchanged.
     */
    private fun setIncrementTextBasedOnStage(anlStage: Int) {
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

    /**
     * Camera and mic buttons do nothing until oceInstance exists, and the preview button is
     * ignored while its animations run. Tapping the transparency layer or cancel both undo the
     * quit menu. The quit card texts depend on whether the room type ID is "SPPRT".
     */
    private fun bindUIActions() {
        binding.quitCallFBA.setOnClickListener {
            quitCallFABClicked()
        }

        binding.closeCamButton.setOnClickListener {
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
            if (!previewWidgetAreAnimating)
                toggleCameraLayoutVisibility()
        }

        binding.transparencyLayer.setOnClickListener {
            cancelQuitCallExpandedUIStatus()
        }
        binding.cancelQuitButton.setOnClickListener {
            cancelQuitCallExpandedUIStatus()
        }
        binding.quitButton.setOnClickListener {
            quitCall()
        }

        if (args.roomData.typeID == "SPPRT") {
            binding.quitVideoCallTitle.text = getString(R.string.quit_the_videocall_title)
            binding.quittingInfoText.text = getString(R.string.quitting_support_info)
        } else {
            binding.quitVideoCallTitle.text = getString(R.string.quit_the_screening_title)
            binding.quittingInfoText.text = getString(R.string.quitting_screening_info)
        }
    }

    /**
     * An empty slot gets a 5 dp amplired outline with a transparent fill.
     */
    private fun setUIForEmptyDINDigit(forBackground: GradientDrawable) {
        forBackground.setStroke(
            5.toDp(),
            ContextCompat.getColor(
                requireContext(),
                R.color.amplired
            )
        )
        forBackground.setColor(Color.TRANSPARENT)
    }

    /**
     * A filled slot gets a black outline on the dinDigitBackground colour. It also removes the
     * entry hint, which stays gone until every slot is empty again.
     */
    private fun setUIForEnteredDINDigit(forBackground: GradientDrawable) {
        //Change box style
        forBackground.setStroke(
            5.toDp(),
            Color.BLACK
        )
        forBackground.setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dinDigitBackground
            )
        )

        //Remove hint message
        dinKeyboardBinding.hintTextView.fadeOutAnimation(visibility = View.GONE) { }
        dinKeyboardBinding.hintTextView.visibility = View.GONE
    }

    /**
     * inflate() goes through viewStub, which is null once the stub has inflated, so a repeat call
     * does nothing.
     */
    private fun inflateDinKeyboard() {
        binding.dinKeyboardViewStub.viewStub?.inflate()
    }

    private fun inflateAnlScreening() {
        binding.anlLayoutViewStub.viewStub?.inflate()
    }

    private fun inflateDisconnectedHeadset() {
        binding.disconnectedHeadsetLayoutViewStub.viewStub?.inflate()
    }

    /**
     * The resume button is enabled only after handleHeadsetConnection has run. The tap hides the
     * panel and, for a DIN or ANL screening, shows its layout again, resumes the view model and
     * tells the remote side.
     */
    private fun resumeFromHeadsetDisconnectionClicked() {
        Log.i(TAG, "Resume from headset disconnection clicked")
        binding.disconnectedHeadsetLayoutViewStub.root?.visibility = View.GONE
        headphonesPopupUIWasShowed = false
        when (currentScreening) {
            ExamType.ANL -> {
                binding.anlLayoutViewStub.root?.visibility = View.VISIBLE
                anlViewModel.resumeANLScreening()
                genericMessageSender?.sendResumeScreening(ExamType.ANL)
            }
            ExamType.DIN -> {
                binding.dinKeyboardViewStub.root?.visibility = View.VISIBLE
                dinViewModel.resumeDINScreening()
                genericMessageSender?.sendResumeScreening(ExamType.DIN)
            }
            else -> {
                Log.v(
                    TAG,
                    "Resume from headset disconnection clicked when no screening running"
                )
            }
        }
    }

    /**
     * The remote side is always told the call is closing. A started call is hung up through OCE;
     * any other state tears the engine down instead.
     */
    private fun hangupCall() {
        genericMessageSender?.sendCloseCall()

        if (currentOCEStatus == OCEStatus.CALL_STARTED) {
            oceInstance.hangupCall()
        } else {
            oceInstance.tearDown()
            Log.d(TAG, "Call closed by the user.")
        }
    }

    /**
     * Hangs up only when the engine exists, then navigates up from the current view whether or not
     * a call was active.
     */
    private fun quitCall() {
        if (::oceInstance.isInitialized) {
            hangupCall()
        }

        view?.let { navigationView ->
            val result = Navigation.findNavController(navigationView).navigateUp()
            Log.d(TAG, "Popped backstack: $result")
        }
    }

    private fun setNoiseTextFormatted() {
        binding.noiseDisclosureText.setNoiseLevelDisclosureFormatted()
    }

    /**
     * Undoes the quit menu: the FAB shrinks back to the dots icon, and the quit card and
     * transparency layer hide. The result card and headset panel return if they were showing, and
     * the exam UI comes back. The screening resumes unless examReceivedStop is set, because the
     * collapsed-FAB tap in quitCallFABClicked paused it.
     */
    private fun cancelQuitCallExpandedUIStatus() {
        //Reset to original ui.
        binding.quitCallFBA.shrink()
        binding.quitCallFBA.icon =
            context?.let { ContextCompat.getDrawable(it, R.drawable.ic_more_dots) }
        binding.quitCard.visibility = View.GONE

        if (screeningResultUIWasShowed) {
            binding.screeningResultCard.fadeInAnimation { }
        }

        if (headphonesPopupUIWasShowed && disconnectedHeadsetInflated) {
            binding.disconnectedHeadsetLayoutViewStub.root?.fadeInAnimation { }
        }

        //Remove transparency layer
        binding.transparencyLayer.visibility = View.GONE

        //Put exam ui status back in the original position
        evaluateExamUIShowing()

        if (currentScreening == ExamType.DIN && !examReceivedStop) {
            genericMessageSender?.sendResumeScreening(ExamType.DIN)
            dinViewModel.resumeDINScreening()
        } else if (currentScreening == ExamType.ANL && !examReceivedStop) {
            genericMessageSender?.sendResumeScreening(ExamType.ANL)
            anlViewModel.resumeANLScreening()
        }
    }

    /**
     * Works in two taps. On the first, with the FAB collapsed, it pauses a running screening,
     * extends the FAB with the quit icon and shows the transparency layer. On the second, with the
     * FAB extended, it shows the quit card. When the result card (without the headset panel) or
     * the panel is up, that view fades out first and the quit card appears in the fade completion.
     */
    private fun quitCallFABClicked() {
        Log.i(TAG, "Quit call fab clicked")
        if (binding.quitCallFBA.isExtended) {
            if (screeningResultUIWasShowed && !headphonesPopupUIWasShowed) {
                binding.screeningResultCard.fadeOutAnimation(visibility = View.GONE) {
                    Log.d(TAG, "QUit card is now visible")
                    binding.quitCard.visibility = View.VISIBLE
                }
                return
            }
            if (headphonesPopupUIWasShowed && disconnectedHeadsetInflated) {
                binding.disconnectedHeadsetLayoutViewStub.root?.fadeOutAnimation(visibility = View.GONE) {
                    binding.quitCard.visibility = View.VISIBLE
                }
                return
            }
            evaluateExamUIHiding()
            binding.quitCard.visibility = View.VISIBLE
        } else {
            if (currentScreening == ExamType.ANL) {
                anlViewModel.stopANLScreening()
                genericMessageSender?.sendPauseScreening(currentScreening)
            } else if (currentScreening == ExamType.DIN) {
                dinViewModel.stopDINScreening()
                genericMessageSender?.sendPauseScreening(currentScreening)
            }
            binding.quitCallFBA.extend()
            binding.quitCallFBA.icon =
                context?.let { ContextCompat.getDrawable(it, R.drawable.ic_quit_call) }
            binding.transparencyLayer.visibility = View.VISIBLE
        }
    }

    /**
     * Runs at CONNECTED_TO_BACKEND, before the call has started. A camera-off request flips
     * cameraOn to false and collapses the preview. A mic-off request changes only the UI and
     * microphoneOn, since toggleMicrophoneState skips toggleMute unless the status is
     * CALL_STARTED; the real mute is applied in setMediaAccordingToPrivacyRequest.
     */
    private fun setUIAccordingToPrivacyRequest() {
        //If cam is off at the beginning of the call, we initialize the ui with the camera off
        if (!args.camActive) {
            toggleCameraState()
            toggleCameraLayoutVisibility()
        } else {
            binding.localPeerRendererView.surfaceView.visibility = View.VISIBLE
        }

        if (!args.micActive) {
            toggleMicrophoneState()
        }
    }

    /**
     * On the first CALL_STARTED, sets the camera from camActive and mutes once if micActive is
     * false. callStarted keeps a reconnect from toggling mute a second time.
     */
    private fun setMediaAccordingToPrivacyRequest() {
        //If cam is off at the beginning of the call, we initialize the call with the cam off
        if (currentOCEStatus == OCEStatus.CALL_STARTED && !callStarted) {
            oceInstance.setCameraActive(args.camActive)

            //If mic was off at the beginning of the call, we initialize the call with the mic off
            if (!args.micActive) {
                oceInstance.toggleMute()
            }
            callStarted = true
        }
    }

    /**
     * The expanded flag flips right after the collapse or expand request.
     */
    private fun toggleCameraLayoutVisibility() {
        Log.d(
            TAG,
            "INITIALUI: Trying to toggle camera preview. Local preview is currently expanded: $localCameraPreviewExpanded"
        )
        if (localCameraPreviewExpanded) {
            collapseCameraPreview()
        } else {
            expandCameraPreview()
        }
        localCameraPreviewExpanded = !localCameraPreviewExpanded
    }

    /**
     * Turning the camera on shows the renderer and activates the camera; the surface shows only
     * when the preview is expanded. Turning it off deactivates the camera but hides the surface
     * only when collapsed, so an expanded preview keeps its surface visible.
     */
    private fun toggleCameraState() {
        if (!cameraOn) {
            binding.closeCamButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_video_camera
                )
            )
            binding.localPeerRendererView.visibility = View.VISIBLE
            oceInstance.setCameraActive(true)
            if (localCameraPreviewExpanded) {
                binding.localPeerRendererView.surfaceView.visibility = View.VISIBLE
            } else {
                binding.localPeerRendererView.surfaceView.visibility = View.INVISIBLE
            }
        } else {
            binding.closeCamButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_video_camera_disabled
                )
            )
            oceInstance.setCameraActive(false)
            if (!localCameraPreviewExpanded) {
                binding.localPeerRendererView.surfaceView.visibility = View.INVISIBLE
            }
        }
        cameraOn = !cameraOn
    }

    /**
     * Starts four rotations, each of which sets its own slot in allAnimationEnded when done. The
     * animating flag clears only after all four have finished. The muted label appears if the mic
     * is off, the surface is shown and the camera is reapplied from cameraOn.
     */
    private fun expandCameraPreview() {

        if (previewWidgetAreAnimating) {
            return
        }

        previewWidgetAreAnimating = true
        Log.d(
            TAG,
            "INITIALUI: Expanding camera preview. Animation is running $previewWidgetAreAnimating. Pivot y: ${binding.callActionsLayout.pivotY} Pivot x: ${binding.callActionsLayout.pivotX}"
        )

        // The pivot is moved to the layout's x position before rotating.
        binding.callActionsLayout.pivotX = binding.callActionsLayout.x
        binding.callActionsLayout.rotateAnimation(
            90f,
            completion = {
                allAnimationEnded[0] = true
                evaluateAllPreviewAnimationsEnded()
            })

        //Show muted mic label in the preview, only if mic is muted
        if (!microphoneOn) {
            binding.mutedMicLabel.visibility = View.VISIBLE
            binding.mutedMicLabel.bringToFront()
        }
        binding.closeCamButton.rotateAnimation(-90f,
            completion = {
                allAnimationEnded[1] = true
                evaluateAllPreviewAnimationsEnded()
            })
        binding.switchMicButton.rotateAnimation(-90f,
            completion = {
                allAnimationEnded[2] = true
                evaluateAllPreviewAnimationsEnded()
            })
        binding.closeLocalPreviewButton.rotateAnimation(-270f,
            completion = {
                allAnimationEnded[3] = true
                evaluateAllPreviewAnimationsEnded()
            })
        //Show camera preview images
        binding.localPeerRendererView.surfaceView.visibility = View.VISIBLE
        oceInstance.setCameraActive(cameraOn)
        //Change background to rounded one only for bottom corners
        binding.callActionsLayout.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bottom_rounded_background
            )
        }
    }

    /**
     * Runs the reverse rotations of expandCameraPreview on the UI thread, setting the animating
     * flag inside that runnable. It hides the surface and muted label and switches to the fully
     * rounded background.
     */
    private fun collapseCameraPreview() {
        Log.d(
            TAG,
            "INITIALUI: Collapsing camera preview. Animation is running " + previewWidgetAreAnimating + ". Pivot y: " + binding.callActionsLayout.pivotY + " Pivot x: " + binding.callActionsLayout.pivotX
        )
        if (!previewWidgetAreAnimating) {
            Log.d(TAG, "INITIALUI: Animating out local rnderer view")
            activity?.runOnUiThread {
                previewWidgetAreAnimating = true
                binding.callActionsLayout.pivotX = binding.callActionsLayout.x
                if (!microphoneOn) {
                    binding.mutedMicLabel.visibility = View.GONE
                }
                binding.localPeerRendererView.surfaceView.visibility = View.INVISIBLE
                binding.callActionsLayout.rotateAnimation(-90f) {
                    allAnimationEnded[0] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding.closeCamButton.rotateAnimation(90f) {
                    allAnimationEnded[1] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding.switchMicButton.rotateAnimation(90f) {
                    allAnimationEnded[2] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding.closeLocalPreviewButton.rotateAnimation(270f) {
                    allAnimationEnded[3] = true
                    evaluateAllPreviewAnimationsEnded()
                }
                binding.callActionsLayout.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.fully_rounded_background) }

            }
        }
    }

    /**
     * Example: after three completions the list is [true, true, true, false], so nothing changes.
     * The fourth makes all true, which clears previewWidgetAreAnimating and resets every slot to
     * false for the next toggle.
     */
    fun evaluateAllPreviewAnimationsEnded() {
        Log.d(TAG, "INITIALUI: preview animations status: $allAnimationEnded")
        if (!allAnimationEnded.any { it == false }) {
            previewWidgetAreAnimating = false
            for (index in allAnimationEnded.indices) {
                allAnimationEnded[index] = false
            }
        }
    }

    /**
     * Toggles microphone active state. Changes UI first, then toggles mute on the call if it is started
     */
    private fun toggleMicrophoneState() {
        // The muted label is shown only when the preview is expanded, and is always hidden on
        // unmute.
        if (microphoneOn) {
            binding.switchMicButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_microphone_disabled
                )
            )
            if (localCameraPreviewExpanded) {
                binding.mutedMicLabel.visibility = View.VISIBLE
                binding.mutedMicLabel.bringToFront()
            }
        } else {
            binding.switchMicButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_microphone
                )
            )
            binding.mutedMicLabel.visibility = View.GONE
        }
        if (currentOCEStatus == OCEStatus.CALL_STARTED) {
            oceInstance.toggleMute()
        }
        microphoneOn = !microphoneOn
    }

    /**
     * Sets examReceivedStop so that closing the quit menu will not resume the test. It tells the
     * remote side, hides the exam UI, stops the running view model and turns call audio and SCO
     * routing back on.
     */
    private fun pushToTalkClicked() {
        Log.i(TAG, "Push to talk clicked")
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

    /**
     * Build types "stag" and "dev" select the staging environment; every other build type selects
     * production. The engine and its message sender are built only once, with this fragment as
     * delegate.
     */
    private fun startOCE() {
        Log.i(TAG, "Start oce request")
        val environment = when (BuildConfig.BUILD_TYPE) {
            "stag",
            "dev",
                -> OCEEnvironment.AMPLITEST_STAGING
            else -> OCEEnvironment.AMPLITEST_PRODUCTION
        }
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

    /**
     * Posts to the UI thread and checks _binding there, so a late call after onDestroyView changes
     * nothing. requireActivity still throws if the fragment is detached.
     */
    private fun updateVideoViews(remoteVisible: Boolean) {
        requireActivity().runOnUiThread {
            if (_binding != null) {
                if (remoteVisible) {
                    binding.remotePeerRendererView.visibility = View.VISIBLE
                } else {
                    binding.remotePeerRendererView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A non-null status is stored before dispatch. CONNECTED_TO_BACKEND applies the privacy UI,
     * attaches both renderers and starts the call under the room id, but only when the room link
     * is non-null. CALL_STARTED turns on SCO routing, applies the media privacy settings once,
     * shows the remote video and resumes a test paused by reconnection. CALL_STOPPED navigates up
     * if still attached, and RECONNECTING stops a running test.
     */
    override fun didUpdateEngineStatus(newStatus: OCEStatus?) {
        Log.i(TAG, "OCELOG: NEW ENGINE STATUS :$newStatus")
        Log.d(TAG, "Entering room with id: " + this.args.roomData.room.id)
        if (newStatus != null) {
            currentOCEStatus = newStatus
        }

        when (newStatus) {
            OCEStatus.CONNECTED_TO_BACKEND -> {
                requireActivity().runOnUiThread {
                    setUIAccordingToPrivacyRequest()
                    binding.callActionsLayout.fadeInAnimation { }
                    oceInstance.addVideoRenderer(binding.remotePeerRendererView, OCEVideoTrack.REMOTE)
                    oceInstance.addVideoRenderer(binding.localPeerRendererView, OCEVideoTrack.LOCAL)
                    if (this.args.roomData.room.link != null) {
                        Log.d(TAG, "Entering room with id: " + this.args.roomData.room.id)
                        oceInstance.startCallWithLocalPeerName(this.args.roomData.room.id)
                    }
                }
            }
            OCEStatus.CALL_STARTED -> {
                requireActivity().runOnUiThread {
                    startScoRouting()
                    systemAudioManager?.startBluetoothSco()
                    binding.waitingHCALabel.visibility = View.GONE
                    setMediaAccordingToPrivacyRequest()

                    updateVideoViews(true)
                    if (testWaitingForReconnection) {
                        // Resumption uses currentScreeningPhase rather than currentScreening, and
                        // only when the RECONNECTING branch set testWaitingForReconnection.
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
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        Log.d(TAG, "Call closed, app will go to the previous screen.")
                        Navigation.findNavController(requireView()).navigateUp()
                    }
                }
            }
            OCEStatus.RECONNECTING -> {
                requireActivity().runOnUiThread {
                    binding.waitingHCALabel.visibility = View.VISIBLE
                    when (currentScreeningPhase) {
                        ScreeningPhase.DIN_SCREENING -> {
                            dinViewModel.stopDINScreening()
                            testWaitingForReconnection = true
                        }
                        // An active noise measurement is stopped here and is not resumed on
                        // reconnection, since the flag stays false.
                        ScreeningPhase.PRE_TEST -> {
                            if (noiseViewModel.isNoiseMeasurementActive) {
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

    /**
     * Hides only the current exam's root, and only when its binding exists; the change is posted
     * to the UI thread.
     */
    private fun evaluateExamUIHiding() {
        activity?.runOnUiThread {
            if (currentScreening == ExamType.DIN) {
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

    /**
     * Re-shows the current exam's root unless examReceivedStop is set. RESUME_SCREENING clears
     * that flag before calling this method.
     */
    private fun evaluateExamUIShowing() {
        activity?.runOnUiThread {
            if (currentScreening == ExamType.DIN) {
                if (dinViewInflated) {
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

    /**
     * A GENERIC_ERROR only tells the remote side to close the call; nothing is torn down locally.
     * Other errors are logged or ignored.
     */
    override fun onEngineError(oceError: OCEError?) {
        when (oceError) {
            OCEError.WRONG_STATUS_ERROR -> {
                Log.e(TAG, "WRONG_STATUS_ERROR")
            }
            OCEError.GENERIC_ERROR -> {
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

    /**
     * Dispatches on the raw type string and ignores unmatched types; CLOSE_CALL matches but does
     * nothing. RESTART_ANL and RESTART_DIN reset the view model before starting again. A message
     * for one test can arrive while another is current, since the start methods overwrite
     * currentScreening.
     */
    override fun onCustomMessageReceived(messageType: String?, messageData: String?) {
        if(messageType == HCAMessageType.START_NOISE_MEASUREMENT.getRawType()) {
            startNoiseMeasurement()
        } else if (messageType == HCAMessageType.STOP_NOISE_MEASUREMENT.getRawType()){
            stopNoiseMeasurement()
        } else if(messageType == HCAMessageType.START_DIN.getRawType()) {
            startDIN()
        } else if(messageType == HCAMessageType.START_ANL.getRawType()) {
            startANL()
        } else if(messageType == HCAMessageType.PAUSE_SCREENING.getRawType()){
            // Any state other than DIN falls to the ANL branch, including NO_SCREENING. Unlike
            // push-to-talk, this does not bring call audio back on, and the pause is echoed to the
            // remote side.
            examReceivedStop = true
            evaluateExamUIHiding()
            if (currentScreening == ExamType.DIN) {
                dinViewModel.stopDINScreening()
            } else {
                //Default is ANL
                anlViewModel.stopANLScreening()
            }
            genericMessageSender?.sendPauseScreening(currentScreening)
        } else if (messageType == HCAMessageType.RESUME_SCREENING.getRawType()) {
            // Call audio and SCO routing are switched off before the test resumes, the same order
            // the start methods use.
            disableAudioDevice()
            stopScoRouting()
            examReceivedStop = false
            evaluateExamUIShowing()
            if (currentScreening == ExamType.DIN) {
                dinViewModel.resumeDINScreening()
            } else if (currentScreening == ExamType.ANL) {
                anlViewModel.resumeANLScreening()
            }
            genericMessageSender?.sendResumeScreening(currentScreening)
        } else if (messageType == HCAMessageType.COMPLETE_SCREENING.getRawType()) {
            // Completion is acknowledged before it is handled.
            oceInstance.let {
                // Completion is acknowledged with an empty JSON object before local cleanup runs.
                it.sendGenericMessage(ClientMessageType.COMPLETE_SCREENING.getRawType()) {
                    JSONObject()
                }
                handleCompleteScreeningReceived()
            }
        } else if (messageType == HCAMessageType.RESTART_ANL.getRawType()) {
            anlViewModel.resetInternalStatus()
            startANL()
        } else if (messageType == HCAMessageType.RESTART_DIN.getRawType()) {
            dinViewModel.resetInternalStatus()
            startDIN()
        } else if (messageType == HCAMessageType.CLOSE_CALL.getRawType()){

        }
    }

    /**
     * Because the result observers already set currentScreening to NO_SCREENING, a completion that
     * follows a result goes to the noise branch, which acts only when a measurement is active.
     * Whatever the branch, a stored DIN result is shown afterwards: green with a check when it
     * passed, otherwise coloured by calculateSeverity.
     */
    private fun handleCompleteScreeningReceived() {
        if (currentScreening == ExamType.ANL) {
            anlViewModel.resetInternalStatus()
            activity?.runOnUiThread {
                binding.apply {
                    anlLayoutViewStub.root?.visibility = View.GONE
                }
            }
        } else if (currentScreening == ExamType.DIN){
            dinViewModel.resetInternalStatus()
            activity?.runOnUiThread {
                binding.apply {
                    dinKeyboardViewStub.root?.visibility= View.GONE
                }
            }
        } else {
            // In questo caso è noisemeasurement
            if (noiseViewModel.isNoiseMeasurementActive) {
                noiseViewModel.resetNoiseMeasurementState()
                activity?.runOnUiThread {
                    binding.apply {
                        gaugeBackground.visibility = View.GONE
                        gaugeView.visibility = View.GONE
                    }
                }
            }
        }
        // Shown whenever dinResult is set, even when the completed screening was ANL or noise.
        dinResult?.let {
            screeningResultUIWasShowed = true
            if (it.isPassed) {
                activity?.runOnUiThread {
                    binding.apply {
                        screeningResultCard.visibility = View.VISIBLE
                        screeningResultButton.text = getString(R.string.passed_result)
                        screeningResultButton.icon = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_check_icon
                        )
                        screeningResultButton.strokeColor = ColorStateList.valueOf(AmpliTestApplication.getAppGreen())
                        screeningResultButton.setTextColor(AmpliTestApplication.getAppGreen())
                        screeningResultButton.iconTint =
                            ColorStateList.valueOf(AmpliTestApplication.getAppGreen())

                        // Spot and ambient shadow colours are set only on Android P and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Shadow seems to be usupported in older API than P
                            screeningResultButton.outlineSpotShadowColor = AmpliTestApplication.getAppGreen()
                            screeningResultButton.outlineAmbientShadowColor = AmpliTestApplication.getAppGreen()
                        }
                    }
                }
            } else {
                // Ora cerchiamo che tipo di risultato.
                activity?.runOnUiThread {
                    binding.apply {
                        screeningResultCard.visibility = View.VISIBLE
                        // Cerchiamo la severità del risultato
                        // Diamo il risultato peggiore
                        val result = calculateSeverity(dinResult!!.dinLeft, dinResult!!.dinRight)
                        val color = if (result == ResultType.FAIL_OTC_CANDIDATE) {
                            ContextCompat.getColor(AmpliTestApplication.getAppContext(), R.color.otc_card_color)
                        } else {
                            AmpliTestApplication.getAmplired()
                        }

                        val colorState = ColorStateList.valueOf(color)

                        screeningResultButton.text = if (result == ResultType.FAIL_OTC_CANDIDATE) {
                            getString(R.string.failed_otc_result)
                        } else {
                            getString(R.string.failed_ha_result)
                        }
                        screeningResultButton.strokeColor = colorState
                        screeningResultButton.setTextColor(colorState)
                        screeningResultButton.iconTint = colorState
                        screeningResultButton.icon = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_error_icon
                        )

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            screeningResultButton.outlineSpotShadowColor = colorState.defaultColor
                            screeningResultButton.outlineAmbientShadowColor = colorState.defaultColor
                        }
                    }
                }
            }
        }
    }

    private fun calculateSeverity(dINLeft: Float, dINRight: Float): ResultType {
        val worstScore = max(dINLeft, dINRight)
        // The worse ear decides the result: the larger of the two scores is compared with
        // OTC_THRESHOLD_LIMIT, 11.0.
        // For example, left 9.5 and right 12.0 give 12.0, a hearing-aid candidate. A score of
        // exactly 11.0 also counts as a hearing-aid candidate, because the test is strict.
        return if (worstScore < Constants.OTC_THRESHOLD_LIMIT) {
            ResultType.FAIL_OTC_CANDIDATE // otc
        } else {
            ResultType.FAIL_HA_CANDIDATE // Hearing Aids
        }
    }

    /**
     * These chat, caption, update, initialization-error and programmer-state callbacks are
     * required by OCEInterface and do nothing here; the log and quality callbacks below only log.
     */
    override fun onNewMessage(chatMessage: ChatMessage?) {

    }

    override fun onNewCaptionReceived(caption: String?) {

    }

    override fun onNewLogReceived(logString: String, logLevel: String) {
        Log.d(TAG, "OCELOG: " + logLevel+ ": " + logString)
    }

    override fun onNewConnectionQualityReport(quality: Double) {
        Log.d(TAG, "OCELOG: New quality report: $quality")
    }

    override fun onUpdateMessage(chatMessage: ChatMessage?) {

    }

    override fun onAPInitializationError(missingPermissions: MutableList<String>?) {

    }

    override fun onBratazaProgrammerStateChanged(newStatus: Boolean) {

    }

    /**
     * Stops the measurement without sending a result, unlike handleMeasurementFinished. It then
     * hides the gauge and restores call audio and SCO routing.
     */
    private fun stopNoiseMeasurement() {
        // Strategia: riabilito le funzioni di ocelive
        noiseViewModel.stopNoiseMeasurement()
        activity?.runOnUiThread {
            binding.gaugeBackground.visibility = View.GONE
        }
        enableAudioDevice()
        startScoRouting()

    }

    /**
     * The gauge is shown through the UI thread. The measurement starts in the view model before
     * call audio and SCO routing are switched off.
     */
    private fun startNoiseMeasurement() {
        activity?.runOnUiThread {
            binding.gaugeBackground.visibility = View.VISIBLE
        }
        noiseViewModel.startNoiseMeasurement(15)
        // Strategia: Stoppa tutto ocelive mentre è in corso il noiseMeasurement
        disableAudioDevice()
        stopScoRouting()
    }

    /**
     * Marks DIN as current, silences call audio, then reads the word list asset as UTF-8 and hands
     * the parsed SpeechMaterial to the view model. With no context the content is null,
     * speechMaterial is left as it was and the screening still starts. An exception from opening
     * or parsing propagates to the message callback.
     */
    private fun startDIN() {
        currentScreening = ExamType.DIN
        currentScreeningPhase = ScreeningPhase.DIN_SCREENING
        disableAudioDevice()
        stopScoRouting()
        val openAssetsFile = context?.assets?.open("din_wordlistdefinition.json")
        val fileContent = openAssetsFile?.readBytes()?.toString(Charsets.UTF_8)

        if (fileContent != null) {
            speechMaterial = GenericConverter.fromJsonString<SpeechMaterial>(
                fileContent,
                SpeechMaterial::class.java
            )
            dinViewModel.speechMaterial = speechMaterial!!
        }
        dinViewModel.startDINScreening()
    }

    /**
     * The inflation is posted to the UI thread while startANLScreening is called directly, so the
     * screening may start before the layout exists. The ANL observers skip emissions until
     * anlScreeningBinding is bound.
     */
    private fun startANL() {
        if (!anlViewInflated) {
            activity?.runOnUiThread {
                inflateAnlScreening()
            }
        }
        currentScreening = ExamType.ANL
        currentScreeningPhase = ScreeningPhase.ANL_SCREENING
        disableAudioDevice()
        stopScoRouting()
        anlViewModel.startANLScreening()
    }

    private fun disableAudioDevice() {
        // Paired with enableAudioDevice; every screening start calls this, and every path that
        // ends or pauses a test locally calls the other.
        oceInstance.setAudioDevice(false)
    }

    /**
     * Does nothing while systemAudioManager is null, which is the case before onViewCreated.
     */
    private fun stopScoRouting() {
        systemAudioManager?.let {
            it.stopBluetoothSco()
            it.isBluetoothScoOn = false
            it.mode = AudioManager.MODE_NORMAL
        }
    }

    /**
     * The reverse of stopScoRouting: starts SCO, marks it on and switches to
     * MODE_IN_COMMUNICATION.
     */
    private fun startScoRouting() {
        systemAudioManager?.let {
            it.startBluetoothSco()
            it.isBluetoothScoOn = true
            it.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    private fun enableAudioDevice() {
        oceInstance.setAudioDevice(true)
    }

    private fun noHeadsetConnected() {
        if (isScreeningCall == true) {
            genericMessageSender?.sendPauseScreening(currentScreening)
        }
        genericMessageSender?.sendNotifyHeadphonesPlugged(false)
    }

    /**
     * Stages 0 and 4 are the increment stages; the stage observer sends every other value to
     * setIncrementTextBasedOnStage.
     */
    private fun isANLIncrementStage(anlStage : Int) : Boolean {
        return anlStage == 0 ||
                anlStage == 4
    }

    /**
     * Failures reported by the repository are only logged; the screen state is not changed.
     */
    override fun onNetworkingError(error: VolleyError?) {
        Log.e(TAG, "Networking error: $error")
    }

    override fun onDeserializationError(exception: IOException?) {
        Log.e(TAG, "Deserialization error: $exception")
    }
}
