package com.torririx.amplitest.fragment.call

import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brataza.amplitest.R
import com.android.volley.VolleyError
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.model.GenericConverter
import com.torririx.amplitest.model.hearingtest.ScreeningPhase
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.hearingtest.din.ResultType
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial
import com.torririx.amplitest.model.ocemodels.ClientMessageType
import com.torririx.amplitest.model.ocemodels.HCAMessageType
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.oct.managers.ANLManager
import com.torririx.amplitest.oct.managers.ANLOperationsObserver
import com.torririx.oce.ChatMessage
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import org.json.JSONObject
import java.io.IOException
import kotlin.math.max

// Handles incoming custom messages that start, pause, resume and complete screenings,
// and the audio routing, result display and log callbacks that go with them.
class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {

    private var systemAudioManager : AudioManager ?= null
    private var examReceivedStop = false
    private var currentScreening: ExamType? = null
    private var currentScreeningPhase: ScreeningPhase? = null

    private var speechMaterial: SpeechMaterial?=null
    private var dinResult: DINTestResult?=null

    private var isScreeningCall : Boolean?=null
    private var screeningResultUIWasShowed = false

    private var oceInstance: OCE?= null
    private val TAG = ""

    private var genericMessageSender: GenericMessageManager?=null
    private var anlViewInflated = false
    private var anlManager : ANLManager?=null

    /* OCE Interface */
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
            examReceivedStop = true
            evaluateExamUIHiding()
            // Any screening other than DIN, including none at all, is treated as ANL here.
            if (currentScreening == ExamType.DIN) {
                getDinViewModel().stopDINScreening()
            } else {
                //Default is ANL
                getAnlViewModel().stopANLScreening()
            }
            genericMessageSender?.sendPauseScreening(currentScreening)
        } else if (messageType == HCAMessageType.RESUME_SCREENING.getRawType()) {
            disableAudioDevice()
            stopScoRouting()
            examReceivedStop = false
            evaluateExamUIShowing()
            // Unlike pause, resume acts only on an explicit DIN or ANL screening. With no current
            // screening, nothing resumes, but the resume message is still sent.
            if (currentScreening == ExamType.DIN) {
                getDinViewModel().resumeDINScreening()
            } else if (currentScreening == ExamType.ANL) {
                getAnlViewModel().resumeANLScreening()
            }
            genericMessageSender?.sendResumeScreening(currentScreening)
        } else if (messageType == HCAMessageType.COMPLETE_SCREENING.getRawType()) {
            // Completion is acknowledged and handled only while an OCE instance exists. Without
            // one, the incoming message is ignored entirely, and no view model is reset.
            oceInstance?.let {
                it.sendGenericMessage(ClientMessageType.COMPLETE_SCREENING.getRawType()) {
                    JSONObject()
                }
                handleCompleteScreeningReceived()
            }
        } else if (messageType == HCAMessageType.RESTART_ANL.getRawType()) {
            // Internal status is reset before starting, so a restart does not carry over state
            // from the interrupted run.
            getAnlViewModel().resetInternalStatus()
            startANL()
        } else if (messageType == HCAMessageType.RESTART_DIN.getRawType()) {
            getDinViewModel().resetInternalStatus()
            startDIN()
        } else if (messageType == HCAMessageType.CLOSE_CALL.getRawType()){

        }
    }

    private fun handleCompleteScreeningReceived() {
        if (currentScreening == ExamType.ANL) {
            getAnlViewModel().resetInternalStatus()
            // View changes are posted with runOnUiThread. If the fragment has no activity, they
            // are dropped, while the view model reset above has already happened.
            activity?.runOnUiThread {
                getBinding().apply {
                    anlLayoutViewStub.root.visibility = View.GONE
                }
            }
        } else if (currentScreening == ExamType.DIN){
            getDinViewModel().resetInternalStatus()
            activity?.runOnUiThread {
                getBinding().apply {
                    dinKeyboardViewStub.root.visibility= View.GONE
                }
            }
        } else {
            // In questo caso è noisemeasurement
            if (getNoiseViewModel().isNoiseMeasurementActive()) {
                getNoiseViewModel().resetNoiseMeasurementState()
                activity?.runOnUiThread {
                    getBinding().apply {
                        gaugeBackground.visibility = View.GONE
                        gaugeView.visibility = View.GONE
                    }
                }
            }
        }
        // The result card is driven only by dinResult, whatever screening just completed. When
        // dinResult is null, nothing is shown and screeningResultUIWasShowed stays unchanged.
        dinResult?.let {
            screeningResultUIWasShowed = true
            if (it.isPassed) {
                activity?.runOnUiThread {
                    getBinding().apply {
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

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Shadow seems to be usupported in older API than P
                            screeningResultButton.outlineSpotShadowColor = AmpliTestApplication.getAppGreen()
                            screeningResultButton.outlineAmbientShadowColor = AmpliTestApplication.getAppGreen()
                        }
                    }
                }
            } else {
                // Ora cerchiamo che tipo di risultato.
                activity?.runOnUiThread {
                    getBinding().apply {
                        screeningResultCard.visibility = View.VISIBLE
                        // Cerchiamo la severità del risultato
                        // Diamo il risultato peggiore
                        val result = calculateSeverity(dinResult!!.dINLeft, dinResult!!.dINRight)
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

                        // Outline shadow colours exist only from API 28, hence the same guard as
                        // in the passed branch.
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
        // The worse ear decides the result: the larger of the two scores is compared with 11.0.
        // For example, left 9.5 and right 12.0 give 12.0, a hearing-aid candidate. A score of
        // exactly 11.0 also counts as a hearing-aid candidate, because the test is strict.
        return if (worstScore < 11.0f) {
            ResultType.FAIL_OTC_CANDIDATE // otc
        } else {
            ResultType.FAIL_HA_CANDIDATE // Hearing Aids
        }
    }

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

    /* Noise Measurement */
    private fun stopNoiseMeasurement() {
        // Strategia: riabilito le funzioni di ocelive
        activity?.runOnUiThread {
            getBinding().gaugeBackground.visibility = View.GONE
        }
        // This undoes startNoiseMeasurement. The OCE audio device is re-enabled, then Bluetooth
        // SCO routing is restored for the call.
        enableAudioDevice()
        startScoRouting()

    }

    private fun startNoiseMeasurement() {
        activity?.runOnUiThread {
            getBinding().gaugeBackground.visibility = View.VISIBLE
        }
        getNoiseViewModel().startNoiseMeasurement(15)
        // Strategia: Stoppa tutto ocelive mentre è in corso il noiseMeasurement
        disableAudioDevice()
        stopScoRouting()
    }

    /* DIN Screening */
    private fun startDIN() {
        // Setting the screening type first lets later pause, resume and complete messages reach
        // the DIN view model.
        currentScreening = ExamType.DIN
        currentScreeningPhase = ScreeningPhase.DIN_SCREENING
        disableAudioDevice()
        stopScoRouting()
        val openAssetsFile = context?.assets?.open("din_wordlistdefinition.json")
        val fileContent = openAssetsFile?.readBytes()?.toString(Charsets.UTF_8)

        // If there is no context or the asset cannot be read into text, no speech material is set,
        // but the DIN screening is still started.
        if (fileContent != null) {
            speechMaterial = GenericConverter.fromJsonString<SpeechMaterial>(
                fileContent,
                SpeechMaterial::class.java
            ) as SpeechMaterial?
            getDinViewModel().setSpeechMaterial(speechMaterial!!)
        }
        getDinViewModel().startDINScreening()
    }



    /* ANL Screening */
    private fun startANL() {
        // Inflation is posted to the UI thread, so the code below may run before the ANL view
        // exists. This method never sets anlViewInflated.
        if (!anlViewInflated) {
            activity?.runOnUiThread {
                inflateAnlScreening()
            }
        }
        currentScreening = ExamType.ANL
        currentScreeningPhase = ScreeningPhase.ANL_SCREENING
        disableAudioDevice()
        stopScoRouting()
        // One ANLManager is created and kept for later starts and restarts, observed by the ANL
        // view model.
        if (anlManager == null) {
            anlManager = ANLManager().apply {
                setAnlOperationsObserver(getAnlViewModel() as ANLOperationsObserver)
            }
        }
        getAnlViewModel().startANLScreening()
    }

    /* Audio Device Changes */
    private fun disableAudioDevice() {
        oceInstance?.setAudioDevice(false)
    }

    private fun stopScoRouting() {
        // Does nothing without an AudioManager. Otherwise SCO is stopped and the audio mode
        // returns to normal.
        systemAudioManager?.let {
            it.stopBluetoothSco()
            it.isBluetoothScoOn = false
            it.mode = AudioManager.MODE_NORMAL
        }
    }

    private fun startScoRouting() {
        systemAudioManager?.let {
            it.startBluetoothSco()
            it.isBluetoothScoOn = true
            // Communication mode is used while SCO carries the call audio.
            it.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    private fun enableAudioDevice() {
        oceInstance?.setAudioDevice(true)
    }

    /* Misc stuff */
    private fun noHeadsetConnected() {
        // Pause is sent only when isScreeningCall is explicitly true; null counts as false. The
        // headphones-unplugged notice is always sent.
        if (isScreeningCall == true) {
            genericMessageSender?.sendPauseScreening(currentScreening)
        }
        genericMessageSender?.sendNotifyHeadphonesPlugged(false)
    }

    private fun isANLIncrementStage(anlStage : Int) : Boolean {
        // Only stages 0 and 4 count as increment stages.
        return anlStage == 0 ||
                anlStage == 4
    }

    override fun onNetworkingError(error: VolleyError?) {
        Log.e(TAG, "Networking error: $error")
    }

    override fun onDeserializationError(exception: IOException?) {
        Log.e(TAG, "Deserialization error: $exception")
    }
}
