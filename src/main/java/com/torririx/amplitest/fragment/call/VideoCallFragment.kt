package com.torririx.amplitest.fragment.call

import android.media.AudioManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.brataza.amplitest.databinding.DisconnectedHeadsetViewBinding
import com.brataza.amplitest.databinding.FragmentVideoCallBinding
import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.ScreeningPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.oct.managers.ANLManager
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.amplitest.viewmodel.ANLViewModel
import com.torririx.amplitest.viewmodel.DINViewModel
import com.torririx.amplitest.viewmodel.HeadsetViewModel
import com.torririx.amplitest.viewmodel.NoiseMeasurementViewModel
import com.torririx.amplitest.viewmodel.provider.OCTViewModelProvider
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEStatus
import com.torririx.oct.TorririxCoreTechnologies
import java.util.function.BiConsumer

class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {

    private val TAG: String = "VideoCallFragment"

    private var _binding: FragmentVideoCallBinding? = null
    /**
     * Throws NullPointerException whenever _binding is null, so this must only be read while
     * _binding is set.
     */
    private val binding: FragmentVideoCallBinding get() = _binding!!
    private val args by navArgs<VideoCallFragmentArgs>()

    /**
     * Null means the call type has not been set yet, which is different from false.
     */
    private var isScreeningCall: Boolean? = null

    private var headphonesPopupUIWasShowed = false

    private var dinResult: DINTestResult? = null
    private var anlViewInflated: Boolean = false
    private var dinViewInflated: Boolean = false
    private var callStarted = false

    /**
     * Built when the fragment is constructed, before any view exists, and given this fragment,
     * which implements NetworkingErrorListener.
     */
    private val repository = TestsRepository(this)

    private var systemAudioManager: AudioManager? = null

    /**
     * NewInstanceFactory creates the view model through reflection, so HeadsetViewModel needs a
     * public no-argument constructor.
     */
    private val headsetViewModel by viewModels<HeadsetViewModel> { ViewModelProvider.NewInstanceFactory() }

    private val noiseViewModel by viewModels<NoiseMeasurementViewModel> {
        // The factory lambda runs on first access of the view model, and it reads the lateinit
        // oct, so oct must be assigned before then or UninitializedPropertyAccessException is
        // thrown.
        OCTViewModelProvider(
            oct,
            repository
        )
    }

    /**
     * Same rule as noiseViewModel: oct must be assigned before first access. All three OCT view
     * models share the one repository.
     */
    private val dinViewModel by viewModels<DINViewModel> {
        OCTViewModelProvider(
            oct,
            repository
        )
    }
    /**
     * Same rule: oct must be assigned before first access.
     */
    private val anlViewModel by viewModels<ANLViewModel> {
        OCTViewModelProvider(
            oct,
            repository
        )
    }

    private var genericMessageSender: GenericMessageManager? = null
    private var oceInstance: OCE? = null
    private var currentOCEStatus: OCEStatus = OCEStatus.UNINITIALIZED

    private lateinit var oct: TorririxCoreTechnologies

    private var currentScreeningPhase = ScreeningPhase.PRE_TEST
    private var currentScreening = ExamType.NO_SCREENING

    // Control booleans to manage tests switch and internet/headset disconnection
    private var allAnimationEnded: ArrayList<Boolean> = arrayListOf(false, false, false, false)
    private var screeningResultUIWasShowed = false
    private var headsetConnected = false
    private var speechMaterial: SpeechMaterial? = null

    private var testWaitingForReconnection = false
    private var headsetDisconnectionHandling = false

    private var examReceivedStop = false

    private var microphoneOn: Boolean = true
    private var cameraOn: Boolean = true
    var localCameraPreviewExpanded: Boolean = true
    private var previewWidgetAreAnimating = false

    /* region Control booleans to manage devices connection check and UIs */
    private var wiredHeadsetConnected: Int = 0
    private var bluetoothHeadsetConnected: Int = 0
    private var disconnectedHeadsetBinding: DisconnectedHeadsetViewBinding? = null
    private var anlScreeningBinding: AnlScreeningBinding? = null
    private var dinKeyboardBinding: DinKeyboardBinding? = null
    private var disconnectedHeadsetInflated = false
    private var wiredHeadsetChecked = false
    private var bluetoothHeadsetChecked = false
    /* endregion */

    /* region Observers */
    private var dinAudioLoadedObserver: Observer<Boolean?>? = null
    private var dinDigitsTripletObserver: Observer<Array<Int>?>? = null
    private var dinTripletCompletedObserver: Observer<Boolean?>? = null
    private var dinStageObserver: Observer<Int?>? = null
    private var dinTestResultObserver: Observer<DINTestResult?>? = null
    private var dinUnrecoverableOCTErrorObserver: Observer<Boolean?>? = null
    private var anlStageObserver: Observer<Int?>? = null
    private var anlPhaseObserver: Observer<ANLPhase?>? = null
    private var anlResultObserver: Observer<ANLTestResult?>? = null
    private var anlUnrecoverableOCTErrorObserver: Observer<Boolean?>? = null
    private var noiseValueObserver: Observer<Float?>? = null
    private var noiseMeasurementCompletedObserver: Observer<Boolean?>? = null
    private var noiseUnrecoverableOCTErrorObserver: Observer<Boolean?>? = null
    /* endregion */

    private var anlManager: ANLManager? = null

    // Forwards log lines from the OCT library to the app logger
    private var octLogConsumer: BiConsumer<Int?, String?> = BiConsumer { integer, s ->
        Log.manageOCTLog(integer!!, "OCT", s!!)
    }

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so every
        // property above is already set here; a property declared below this block would be
        // initialized afterwards and overwrite anything assigned to it in this call.
        initViewModelObservers()
    }
}
