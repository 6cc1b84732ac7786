/*
 * Runs an acceptable-noise-level screening with three nodes: a noise source and a speech source on
 * the headphones, and a noise measurement on the bottom microphone. Pad input goes to ANLManager,
 * which calls back through ANLOperationsObserver to change the phase, adjust an amplitude, start
 * the noise and end the exam. Meanwhile the measurement node feeds level readings into two lists.
 * startANLScreening loads and plays the speech file, and stopANLScreening and resumeANLScreening
 * halt and restart the nodes. onANLEnd averages the readings into an ANLTestResult posted to
 * anlResult, and tearDown destroys the nodes, which a later startANLScreening rebuilds through
 * initNodes.
 */
package com.torririx.amplitest.viewmodel

import android.view.MotionEvent

import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.fragment.call.ANLPadHandler
import com.torririx.amplitest.model.hearingtest.anl.ANL
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.anl.isBNL
import com.torririx.amplitest.model.hearingtest.anl.isIncrement
import com.torririx.amplitest.model.hearingtest.anl.isNoiseRelated
import com.torririx.amplitest.model.hearingtest.anl.isSpeechRelated
import com.torririx.amplitest.oct.managers.ANLManager
import com.torririx.amplitest.oct.managers.ANLOperationsObserver
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.oct.AudioRoute
import com.torririx.oct.NoiseChannel
import com.torririx.oct.NoiseMeasurementNode
import com.torririx.oct.NoiseMeasurementNodeDelegate
import com.torririx.oct.NoiseSourceNode
import com.torririx.oct.NoiseType
import com.torririx.oct.OCTChannel
import com.torririx.oct.TorririxCoreTechnologies
import com.torririx.oct.SpeechSourceNode
import com.torririx.oct.SpeechSourceNodeDelegate
import com.torririx.oct.SpeechWordsChannel

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.roundToLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @param repository It is used to post ANL result.
 */
class ANLViewModel(
    private val octInstance: TorririxCoreTechnologies,
    val repository: TestsRepository
): ViewModel(),
    SpeechSourceNodeDelegate,
    NoiseMeasurementNodeDelegate,
    ANLPadHandler,
    ANLOperationsObserver
{

    companion object {
        const val ANL_STAGES = 8

        private const val TAG = "ANLViewModel"
    }

    // Set by tearDown and cleared by initNodes; startANLScreening checks it so that a screening
    // after teardown runs on fresh nodes, not destroyed ones.
    private var nodesDestroyed = false

    // Counts confirmed pad presses: each circular or central pad click posts the current value
    // plus one, or 0 if the current value is null.
    var anlStage: MutableLiveData<Int> = MutableLiveData<Int>(0)
    // Mirrors the phase ANLManager reports through onPhaseUpdate; resumeANLScreening and
    // onIncreasePhaseAmplitudeChanged read it to pick which node to act on.
    var anlPhase: MutableLiveData<ANLPhase> = MutableLiveData(ANLPhase.LOADING)
    // Stays null until onANLEnd builds a result; resetInternalStatus posts null again.
    var anlResult: MutableLiveData<ANLTestResult> = MutableLiveData(null)
    var adjustmentButtonLongClicked = MutableLiveData(false) // false for one click, true for long click

    // Posted true when a load, play or connect call on a node returns false; resetInternalStatus
    // is the place that posts it back to false.
    var unRecoverableOCTError = MutableLiveData(false)

    private var anlManager = ANLManager()

    // Holds one total per finished measurement window and keeps growing until resetInternalStatus
    // clears it; buildANLResult averages it.
    private var leqMeasurements = ArrayList<Double>()
    // Holds the readings of the current window. It is cleared on a separate thread in
    // onNoiseMeasurementFinished while delegate callbacks add to it, and a copy-on-write list lets
    // buildANLResult sum it while such changes happen.
    private var leqInstantMeasurements = CopyOnWriteArrayList<Double>()

    // Inclusive bounds 1 to 90: changeNoiseAmplitude and changeSpeechAmplitude clamp to both ends,
    // while onBNLStartWithNoiseAmplitude applies only the upper one.
    private val amplitudeAcceptableRange = 1..90

    // These are var because initNodes replaces all three after tearDown.
    private var noiseGeneratorNode: NoiseSourceNode
    private var speechGeneratorNode: SpeechSourceNode
    private var noiseMeasurementNode: NoiseMeasurementNode

    init {
        Log.d(TAG, "INIT Starting anl init")
        noiseGeneratorNode =
            octInstance.generateNoiseSourceNode(AudioRoute.headphones, NoiseType.audiofileNoise)
        speechGeneratorNode = octInstance.generateSpeechSourceNode(
            AudioRoute.headphones,
            AmpliTestApplication.getAppContext().assets
        )
        noiseMeasurementNode = octInstance.generateNoiseMeasurementNode(AudioRoute.bottomMic)
        anlManager.anlOperationsObserver = this

        octInstance.setChannel(OCTChannel.both)
        // The noise source stays disabled and silent until ANLManager reaches
        // onBNLStartWithNoiseAmplitude.
        noiseGeneratorNode.setEnabled(false)
        noiseGeneratorNode.noiseChannel = NoiseChannel.ambilateral
        speechGeneratorNode.setEnabled(true)
        speechGeneratorNode.amplitude = 30.0f
        speechGeneratorNode.nodeDelegateInterface = this
        noiseMeasurementNode.setEnabled(true)
        noiseMeasurementNode.nodeDelegateInterface = this

        Log.d(TAG, "INIT Ending anl init")

    }

    // Rebuilds the nodes first if tearDown destroyed them, so the delegate and the load below act
    // on live nodes.
    fun startANLScreening() {
        if (nodesDestroyed)
            initNodes()
        // resetInternalStatus drops the measurement's delegate: a restart measures again
        noiseMeasurementNode.nodeDelegateInterface = this

        executeScreeningStart()
    }

    fun stopANLScreening() {
        anlManager.resetIncrementTimer()
        Log.d(TAG, "Stopping anl screening...")
        // Speech is paused so resume continues from the same point, while noise is stopped and
        // played again on resume only in a BNL phase.
        if (this.speechGeneratorNode.isPlaying) {
            speechGeneratorNode.pause()
        }
        if (this.noiseGeneratorNode.isPlaying) {
            noiseGeneratorNode.stop()
        }
        noiseMeasurementNode.stopMeasurement()
        // The paused flag is set after every node is halted; startAudioFile clears it once
        // playback and measurement are running.
        anlManager.getScreeningPaused().set(true)
    }

    fun resumeANLScreening() {
        Log.d(TAG, "Resuming anl screening...")
        // Reattaches the measurement delegate in case resetInternalStatus detached it since the
        // stop.
        noiseMeasurementNode.nodeDelegateInterface = this

        if (!this.speechGeneratorNode.play()) {
            unRecoverableOCTError.postValue(true)
            Log.e(TAG, "DEBUGANL: speechGeneratorNode play returned false. (on resume) ")
        }
        if (anlPhase.value?.isBNL() == true)
           this.noiseGeneratorNode.play()
        // The increment timer restarts only in an increment phase, matching resetIncrementTimer in
        // stopANLScreening.
        if (anlPhase.value?.isIncrement() == true)
            anlManager.startIncrementTimer()
        // The measurement start runs on the IO dispatcher; a false return is logged as an already
        // running measurement and does not raise the error flag.
        viewModelScope.launch(Dispatchers.IO) {
            if (!noiseMeasurementNode.startMeasurement(15))
                Log.e(TAG, "DEBUGANL: Noise measurement already started.")
        }
    }

    // Restores the node settings used by init, clears both reading lists and the ANLManager state,
    // and posts LiveData resets that land on the main thread later. Nodes are not recreated and
    // playback is not restarted here.
    fun resetInternalStatus() {
        octInstance.setChannel(OCTChannel.both)
        noiseGeneratorNode.setEnabled(false)
        unRecoverableOCTError.postValue(false)
        noiseGeneratorNode.noiseChannel = NoiseChannel.ambilateral
        speechGeneratorNode.setEnabled(true)
        speechGeneratorNode.amplitude = 30.0f
        noiseMeasurementNode.setEnabled(true)
        noiseMeasurementNode.nodeDelegateInterface = null
        leqMeasurements.clear()
        leqInstantMeasurements.clear()

        anlManager.resetANLManagerStatus()
        anlPhase.postValue(ANLPhase.LOADING)
        anlStage.postValue(0)
        anlResult.postValue(null)
    }

    // Runs on the IO dispatcher and stops any current speech before loading. On a load failure it
    // raises the error flag and returns before ANLManager is told the exam started; on success it
    // hands over to startAudioFile.
    private fun executeScreeningStart() {
        viewModelScope.launch(Dispatchers.IO) {
            if (speechGeneratorNode.isPlaying)
                speechGeneratorNode.stop()
            if (!speechGeneratorNode.loadAudioFile(
                    "anl_english.mp3",
                    SpeechWordsChannel.left
                )
            ) {
                unRecoverableOCTError.postValue(true)
                Log.e(TAG, "DEBUGANL: Audio file not loaded.")
                return@launch
            }

            else {
                Log.e(TAG, "DEBUGANL: Audio file correctly loaded.")
                anlManager.anlExamStarted()
                startAudioFile()
            }
        }
    }

    // Switches to the main thread and starts speech unless it is already playing. It then starts
    // the measurement and the increment timer and clears the paused flag, in that order. A failed
    // play raises the error flag, but the later steps still run.
    private fun startAudioFile() {
        viewModelScope.launch(Dispatchers.Main) {

            if (!this@ANLViewModel.speechGeneratorNode.isPlaying) {
                Log.d(TAG, " speech node is not playing. Will start audio file.")
                if (!this@ANLViewModel.speechGeneratorNode.play()) {
                    unRecoverableOCTError.postValue(true)
                    Log.e(TAG, "DEBUGANL: speechGeneratorNode play returned false.")
                }
            }
            if (!noiseMeasurementNode.startMeasurement(15))
                Log.e(TAG, "DEBUGANL: Noise measurement already started.")
            anlManager.startIncrementTimer()
            anlManager.getScreeningPaused().set(false)
        }
    }


    /**
     * Just play the speech audio file from beginning
     */
    override fun onSpeechFileEnded() {
        // Seeking to 0 at each end loops the speech, so it keeps playing until stopANLScreening,
        // executeScreeningStart or onANLEnd halts it.
        speechGeneratorNode.seek(0.0f)
    }

    override fun onSpeechReachedObservedSamples() {
        //Nothing to implement at the moment
    }

    override fun onSpeechUpdatedPlayedWords(playedWords: Int) {
        //Nothing to implement at the moment
    }

    override fun onNoiseInstantValueUpdated(instantNoise: Double) {
        // Each instant reading is appended here, and the list is emptied at the end of each
        // window.
        leqInstantMeasurements.add(instantNoise)
    }

    override fun onNoiseTotalValueUpdated(totalNoiseValue: Double) {
        Log.d(TAG, "OCT- The total noise value is: $totalNoiseValue")
        // One total arrives per finished window; buildANLResult averages all totals gathered since
        // the last reset.
        leqMeasurements.add(totalNoiseValue)
    }

    override fun onNoiseMeasurementFinished() {
        Log.d(TAG, "Measurement finished. Measurement number: ${leqMeasurements.size}")
        // Starts the next window on a new thread, so measuring continues until stopMeasurement is
        // called in stopANLScreening or onANLEnd; the instant list is then cleared.
        Thread {
            if (!noiseMeasurementNode.startMeasurement(15)) //Continue measurement
                Log.e(TAG, "DEBUGANL: Noise measurement already started.")
            leqInstantMeasurements.clear()
        }.start()
    }

    override fun onIncreaseClicked() {
        // The flag is true for increase and false for decrease.
        anlManager.userAdjustedVolume(true)
    }

    override fun onDecreaseClicked() {
        anlManager.userAdjustedVolume(false)
    }

    override fun onCircularPadClicked() {
        Log.d(TAG, " Circular pad button clicked")
        // Confirms the starting point with ANLManager before the stage count moves on, so for
        // example stage 2 becomes 3.
        anlManager.userConfirmedComfortableStartingPoint()
        anlStage.postValue(anlStage.value?.plus(1) ?: 0)
    }

    override fun onCentralPadButtonClicked() {
        Log.d(TAG, " Central pad button clicked ")
        // The increment timer is reset before ANLManager hears of the confirmation.
        anlManager.resetIncrementTimer()
        anlManager.userConfirmedAdjustments()
        anlStage.postValue(anlStage.value?.plus(1) ?: 0)
    }

    override fun onAdjustementButtonTouchListener(motionEvent: MotionEvent) {
        // ACTION_DOWN posts true and ACTION_UP posts false; other actions such as ACTION_MOVE or
        // ACTION_CANCEL leave the value unchanged.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            //start long click
            adjustmentButtonLongClicked.postValue(true)
        }
        else if (motionEvent.action == MotionEvent.ACTION_UP) {
           //end long click
            adjustmentButtonLongClicked.postValue(false)
        }
    }

    override fun onIncreasePhaseAmplitudeChanged(amplitudeDelta: Int) {
        Log.d(TAG, " Change speech amplitude of delta: $amplitudeDelta")
        // Sends the delta to speech in speech-related phases and to noise in noise-related ones;
        // if the phase is null or neither, the delta is dropped.
        if (anlPhase.value?.isSpeechRelated() == true)
            changeSpeechAmplitude(amplitudeDelta)
        else if (anlPhase.value?.isNoiseRelated() == true)
            changeNoiseAmplitude(amplitudeDelta)
    }

    override fun onStageUpdate(newStage: Int) {
        Log.d(TAG, " New anl stage: $newStage")
    }

    override fun onPhaseUpdate(newPhase: ANLPhase) {
        Log.d(TAG, " New anl phase: $newPhase")
        // postValue lets ANLManager report from any thread; anlPhase.value updates later on the
        // main thread.
        anlPhase.postValue(newPhase)
    }

    override fun onBNLStartWithNoiseAmplitude(noiseAmplitude: Int) {
        // Caps the starting noise at the top of amplitudeAcceptableRange; there is no lower bound
        // here.
        if (noiseAmplitude > amplitudeAcceptableRange.last)
            noiseGeneratorNode.amplitude = amplitudeAcceptableRange.last.toFloat()
        else
            noiseGeneratorNode.amplitude = noiseAmplitude.toFloat()

        // The noise source is enabled first, then linked to the speech node and played; a failure
        // of either call raises the error flag without skipping the later steps.
        this.noiseGeneratorNode.setEnabled(true)
        if (!noiseGeneratorNode.connectSpeechSourceNode(this.speechGeneratorNode)) {
            unRecoverableOCTError.postValue(true)
            Log.e(TAG, "DEBUGANL:  noise generator connect speech source returned false.")
        }
        if (!this.noiseGeneratorNode.play()) {
            unRecoverableOCTError.postValue(true)
            Log.e(TAG, "DEBUGANL: noise generator node play returned false.")
        }
        // The noise rises in steps from here until the user finds it too loud.
        anlManager.startIncrementTimer()
    }

    override fun onANLEnd(mclValue: Double, bnlValue: Double, anlValue: Double, duration: Int) {
        // Halts the measurement and both sources, then builds the result from the readings
        // gathered so far.
        noiseMeasurementNode.stopMeasurement()
        speechGeneratorNode.stop()
        noiseGeneratorNode.stop()
        buildANLResult(mclValue, bnlValue, anlValue, duration)
    }


    // mcl, bnl and anl are truncated by toLong, so 12.9 becomes 12, while Leq is rounded: totals
    // 60.0 and 63.0 average 61.5 and round to 62. With no totals it uses the mean of the current
    // instant readings, and with neither it stores 0.
    private fun buildANLResult(mcl: Double, bnl: Double, anl: Double, duration: Int) {
        val anlResult = ANLTestResult().apply {
            setAnl(anl.toLong())
            setBnl(bnl.toLong())
            setMcl(mcl.toLong())

            val leqValue = if (leqMeasurements.size > 0) leqMeasurements.sum()/leqMeasurements.size else {
                Log.w(TAG, "Exam terminated without any leq measurements being calculated. It could be possible if the exam terminated in less than 60 seconds or an OCT error occurred.")
                if (leqInstantMeasurements.size > 0)
                    leqInstantMeasurements.sum()/leqInstantMeasurements.size
                else {
                    Log.e(TAG, "Exam terminated without nor leq measurements or instant leq measurements being calculated. It could be possible if an OCT error occurred.")
                    0.0
                }
            }
            setLeq(leqValue.roundToLong())
            setTestDuration(duration)
        }


        // The result is only posted here; sendANLResult is the step that hands it to the
        // repository.
        this.anlResult.postValue(anlResult)
    }

    fun sendANLResult(anlResult: ANL, userToken: String, resultHandler: Consumer<Boolean>) {
        // The method reference adapts the Consumer to the repository's callback, so resultHandler
        // receives whatever boolean the repository reports.
        repository.postANLResult(anlResult, userToken, resultHandler::accept)
    }

    private fun changeNoiseAmplitude(amplitudeDelta: Int) {
        Log.d(
            TAG,
            "Requested changed for noise amplitude, current value: ${this.noiseGeneratorNode.amplitude}, delta: $amplitudeDelta"
        )

        // Clamps the sum into 1 to 90: 88 plus 5 sets 90, 3 minus 5 sets 1, and 40 plus 2 sets 42.
        // The new value is logged only in the unclamped case.
        if ((this.noiseGeneratorNode.amplitude + amplitudeDelta) > amplitudeAcceptableRange.last)
            this.noiseGeneratorNode.amplitude = amplitudeAcceptableRange.last.toFloat()
        else if ((this.noiseGeneratorNode.amplitude + amplitudeDelta) < amplitudeAcceptableRange.first)
            this.noiseGeneratorNode.amplitude = amplitudeAcceptableRange.first.toFloat()
        else {
            this.noiseGeneratorNode.amplitude =
                this.noiseGeneratorNode.amplitude + amplitudeDelta
            Log.d(
                TAG,
                "Requested changed for noise amplitude, new amplitude: ${this.noiseGeneratorNode.amplitude}"
            )
        }
    }

    private fun changeSpeechAmplitude(amplitudeDelta: Int) {
        Log.d(
            TAG,
            "Requested changed for speech amplitude, current value: ${this.speechGeneratorNode.amplitude}, delta: $amplitudeDelta"
        )

        // Same clamping as changeNoiseAmplitude, applied to speech: from 30, a delta of 65 sets 90
        // and a delta of -35 sets 1.
        if ((this.speechGeneratorNode.amplitude + amplitudeDelta) > amplitudeAcceptableRange.last)
            this.speechGeneratorNode.amplitude = amplitudeAcceptableRange.last.toFloat()
        else if ((this.speechGeneratorNode.amplitude + amplitudeDelta) < amplitudeAcceptableRange.first)
            this.speechGeneratorNode.amplitude = amplitudeAcceptableRange.first.toFloat()
        else {
            this.speechGeneratorNode.amplitude =
                this.speechGeneratorNode.amplitude + amplitudeDelta
            Log.d(
                TAG,
                "Requested changed for speech amplitude, new amplitude: ${this.speechGeneratorNode.amplitude}"
            )
        }
    }


    /**
     * Delete the [NoiseSourceNode], [SpeechSourceNode], [NoiseMeasurementNode] so that the OCT stops
     * playing the audio file and stops capturing the background noise.
     */
    fun tearDown() {
        // Delegates are cleared before the nodes are destroyed, and nodesDestroyed is set last so
        // that startANLScreening rebuilds the nodes.
        noiseMeasurementNode.nodeDelegateInterface = null
        speechGeneratorNode.nodeDelegateInterface = null
        noiseMeasurementNode.nodeDelegateInterface = null
        Log.d(TAG, " Starting teardown of nodes. First is noise generator")
        octInstance.destroyNoiseSourceNode(noiseGeneratorNode)
        Log.d(TAG, " Starting teardown of nodes.Second is speech generator")
        octInstance.destroySpeechSourceNode(speechGeneratorNode)
        Log.d(TAG, " Starting teardown of nodes.Third is noise measurement")
        octInstance.destroyNoiseMeasurementNode(noiseMeasurementNode)
        Log.d(TAG, " End of tearing down nodes.")
        nodesDestroyed = true
    }

    // Recreates the three nodes on the same routes as init, reapplies the channel, amplitude and
    // delegates, and clears nodesDestroyed at the end.
    private fun initNodes() {
        noiseGeneratorNode = octInstance.generateNoiseSourceNode(AudioRoute.headphones, NoiseType.audiofileNoise)
        speechGeneratorNode = octInstance.generateSpeechSourceNode(AudioRoute.headphones, AmpliTestApplication.getAppContext().assets)
        noiseMeasurementNode = octInstance.generateNoiseMeasurementNode(AudioRoute.bottomMic)

        noiseGeneratorNode.noiseChannel = NoiseChannel.ambilateral
        speechGeneratorNode.amplitude = 30.0f
        speechGeneratorNode.nodeDelegateInterface = this
        noiseMeasurementNode.setEnabled(true)
        noiseMeasurementNode.nodeDelegateInterface = this

        nodesDestroyed = false
    }
}
