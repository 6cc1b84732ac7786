package com.torririx.amplitest.fragment.call

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.brataza.amplitest.databinding.DisconnectedHeadsetViewBinding
import com.brataza.amplitest.databinding.FragmentVideoCallBinding
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEVideoTrack
import com.torririx.oct.AudioRoute
import com.torririx.oct.OCTAudioManager
import com.torririx.oct.OCTChannel
import com.torririx.oct.TorririxCoreTechnologies
import com.torririx.oct.TransducerModel
import com.torririx.oct.TransducerType
import java.util.function.BiConsumer

class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {
    private val TAG: String = VideoCallFragment::class.java.simpleName

    private var _binding: FragmentVideoCallBinding? = null
    private lateinit var systemAudioManager: AudioManager
    private lateinit var oceInstance: OCE
    private lateinit var oct: TorririxCoreTechnologies
    private val repository: TestsRepository = TestsRepository()
    private var genericMessageSender: GenericMessageManager? = null
    private var dinResult: DINTestResult? = null
    private var octLogConsumer: BiConsumer<Int,String>? = null
    /**
     * NO_SCREENING means no test is running, so pause and resume skip the stop and resume calls
     * and send no pause or resume message to the peer.
     */
    private var currentScreening: ExamType = ExamType.NO_SCREENING
    private var isScreeningCall: Boolean? = null

    private lateinit var dinKeyboardBinding: DinKeyboardBinding
    private lateinit var anlScreeningBinding: AnlScreeningBinding
    private lateinit var disconnectedHeadsetBinding: DisconnectedHeadsetViewBinding
    /**
     * These flags become true once their stub is inflated; the matching lateinit bindings may only
     * be read after that.
     */
    private var dinViewInflated = false
    private var anlViewInflated = false
    private var disconnectedHeadsetInflated = false

    private lateinit var dinStageObserver: Observer<Int>
    private lateinit var dinUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var dinDigitsTripletObserver: Observer<Array<Int>>
    private lateinit var dinTripletCompletedObserver: Observer<Boolean>
    private lateinit var dinTestResultObserver: Observer<DINTestResult>
    private lateinit var dinAudioLoadedObserver: Observer<Boolean>
    private lateinit var anlPhaseObserver: Observer<ANLPhase>
    private lateinit var anlStageObserver: Observer<Int>
    private lateinit var anlUnrecoverableOCTErrorObserver: Observer<Boolean>
    private lateinit var anlResultObserver: Observer<ANLTestResult>
    private lateinit var noiseValueObserver: Observer<Float>
    private lateinit var noiseMeasurementCompletedObserver: Observer<Boolean>
    private lateinit var noiseUnrecoverableOCTErrorObserver: Observer<Boolean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVideoCallBinding.inflate(inflater, container, false)
        setNoiseTextFormatted()
        bindUIActions()
        // OCE and OCT are set up before the view stubs and view models are initialised, and the
        // stub inflate listeners have to be attached before any stub is inflated, or the stub
        // bindings and their click listeners are never set.
        startOCE()
        initOCT()
        initViewStubs()

        initNoiseViewModel()
        initAnlViewModel()
        initDinViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        systemAudioManager =
            AmpliTestApplication.getAppContext().getSystemService(AudioManager::class.java)
        // isScreeningCall is null until this line runs, then true only when the room type ID is
        // exactly "SCRNG".
        isScreeningCall = args.roomData.typeID == "SCRNG"
        binding.quitCallFBA.shrink()
        if (this.activity != null)
            // The callback is tied to the view lifecycle, so it is dropped with the view; while it
            // is active, Back ends the call through quitCall instead of popping the fragment.
            this.requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    quitCall()
                }
            })
        Log.d(TAG, "Is screening room: $isScreeningCall")
        view.keepScreenOn = true
        binding.localPeerRendererView.surfaceView.visibility = View.INVISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops the running DIN or ANL test and tells the other side it is
        // paused; onResume undoes both.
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

    override fun onResume() {
        super.onResume()
        // The remote renderer is attached again on every resume, and only once the OCE instance
        // exists.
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
        // The views are released here, so the binding must not be used after this point.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // SCO is stopped only if it is on when the fragment is destroyed.
        if (this.systemAudioManager.isBluetoothScoOn)
            this.systemAudioManager.stopBluetoothSco()
        Log.d(TAG, "Video call fragment on destroy called")
        deregisterViewModelObservers()
        tearDownOCT()
        repository.unregisterListener()
    }

    /**
     * Each removeObserver call must receive the same observer instance that was registered, or the
     * observer stays attached.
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

    private fun initOCT() {
        // With no context, OCT is built with a null audio manager.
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
        // A transducer is selected only if it was created; either failure is only logged and setup
        // continues.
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
        // The microphone transducer is routed to the bottom microphone.
        if (micTransducerCreated) {
            val headphonesTransducerSelected = oct.selectTransducer(
                "MIC_DEMO_TRANSDUCER",
                AudioRoute.bottomMic
            )
            if (!headphonesTransducerSelected) Log.e("OCT_APP", "Unable to select microphone transducer!")
        } else {
            Log.e("OCT_APP", "Unable to select microphone transducer!")
        }
        oct.setLogListener(octLogConsumer)
    }

    /**
     * The view models are torn down first, before the transducers are removed from OCT and its log
     * listener is cleared.
     */
    private fun tearDownOCT() {
        anlViewModel.tearDown()
        noiseViewModel.tearDown()
        dinViewModel.tearDown()
        oct.removeAllTransducers()
        oct.clearLogListener()
        // Dropping the consumer releases the fragment's reference to the log callback.
        octLogConsumer = null
    }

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

}
