package com.torririx.amplitest.viewmodel

import android.os.CountDownTimer
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.fragment.call.DinKeyboardHandler
import com.torririx.amplitest.model.hearingtest.din.DIN
import com.torririx.amplitest.model.hearingtest.din.DINPhase
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.hearingtest.din.isConditioning
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial
import com.torririx.amplitest.oct.managers.DINManager
import com.torririx.amplitest.oct.managers.DINOperationsObserver
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.amplitest.utils.CountDownTimerPausable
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class DINViewModel(
    private val octInstance: TorririxCoreTechnologies,
    val repository: TestsRepository
) : ViewModel(), DinKeyboardHandler, SpeechSourceNodeDelegate, DINOperationsObserver, NoiseMeasurementNodeDelegate {

    companion object {
        const val DIN_STAGES = 18
        private const val MINIMUM_SUCCESS_VALUE = -6
        private const val TAG = "DINViewModel"
    }


    private var dinManager: DINManager? = null
        set(value) {
            field = value
            value?.dinOperationsObserver = this
            // A screening start was requested before the manager was available
            if (startWaitingForManager.get()) {
                Log.d(TAG, "DEBUGCR: Manager loaded, continuing screening start.")
                executeScreeningStart()
                startWaitingForManager.set(false)
            }
        }


    /**
     * Speech material used by the DIN manager.
     * Setting null clears the manager.
     */
    var speechMaterial: SpeechMaterial? = null
        set(value) {
            field = value
            // Any new material replaces the manager, so its state is lost, and the setter above
            // may resume a pending start.
            dinManager = if (value != null) DINManager(value) else null
        }


    var dinStage = MutableLiveData(0)
    var digitsTriplet = MutableLiveData<Array<Int?>>(Array(3) { null })
    var tripletCompleted = MutableLiveData(false)
    var dinResult = MutableLiveData<DINTestResult?>(null)
    var unRecoverableOCTError: MutableLiveData<Boolean>
    private var noiseGeneratorNode: NoiseSourceNode
    private var speechGeneratorNode: SpeechSourceNode
    private var noiseMeasurementNode: NoiseMeasurementNode

    private val leqMeasurements = ArrayList<Double>()
    private val leqInstantMeasurements = CopyOnWriteArrayList<Double>()

    private var dinLeftResult = 0.0f
    private var dinRightResult = 0.0f
    private var signalNoiseRatio = 0.0f
    private var playedWords = 0

    internal var atLeastOneDigitEntered = false
    private var nodesDestroyed = false
    private var wordDurationPausableTimer: CountDownTimerPausable? = null

    private lateinit var userAbsenceCountdownTimer: CountDownTimer

    init {

        // Initializing nodes
        noiseGeneratorNode = octInstance.generateNoiseSourceNode(AudioRoute.headphones, NoiseType.audiofileNoise)
        speechGeneratorNode = octInstance.generateSpeechSourceNode(
                AudioRoute.headphones,
                AmpliTestApplication.getAppContext().assets
        )
        noiseMeasurementNode = octInstance.generateNoiseMeasurementNode(AudioRoute.bottomMic)

        unRecoverableOCTError = MutableLiveData(false)

        Log.d(TAG, "INIT Starting din init")

        // Sets channel to right by default
        octInstance.channel = OCTChannel.right

        noiseGeneratorNode.amplitude = 60.0f
        noiseGeneratorNode.setEnabled(true)
        noiseGeneratorNode.noiseChannel = NoiseChannel.controlateral

        speechGeneratorNode.setEnabled(true)
        speechGeneratorNode.amplitude = 60.0f
        speechGeneratorNode.nodeDelegateInterface = this

        noiseMeasurementNode.setEnabled(true)
        noiseMeasurementNode.nodeDelegateInterface = this



        viewModelScope.launch(Dispatchers.Main) {
            // Create the buttons timer once for all - Start timer only if DINViewModel.startCountdownForUserAbsence() is called
            userAbsenceCountdownTimer = object : CountDownTimer(10000L, 2000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Nothing to do on the tick event
                }

                // After 10 s with no digit typed, the triplet counts as failed. Any typed digit
                // cancels the timer in onNumberClicked.
                override fun onFinish() {
                    if (!atLeastOneDigitEntered)
                        processStepFailureForUserAbsence()
                }
            }
        }


        Log.d(TAG, "INIT Ending din init")
    }

    /**
     * Method to start the DIN screening. It inits nodes if they are destroyed
     * and calls [executeScreeningStart]
     */
    fun startDINScreening() {
        Log.d(TAG, "Starting din screening...")
        if(nodesDestroyed)
            initNodes()
        // resetInternalStatus drops the measurement's delegate: a restart measures again
        noiseMeasurementNode.nodeDelegateInterface = this
        executeScreeningStart()
    }

    var audioFileLoaded = MutableLiveData(false)


    /**
     * Method to start the DIN screening. It does it only if the speech material is loaded.
     * If not, it starts waiting for it by setting startWaitingForManager atomic boolean to true
     */
    private fun executeScreeningStart() {
        // Loading and connecting run off the main thread. Either failure flags an unrecoverable
        // error and leaves the exam unstarted, with inProgress already true.
        viewModelScope.launch(Dispatchers.IO) {
            // The exam starts only if the manager is ready
            if ((dinManager != null)){
                inProgress = true

                Log.d(TAG, "DEBUGCR: Manager was ready, starting exam.")
                if (!speechGeneratorNode.loadAudioFile("digits_en.mp3", SpeechWordsChannel.left)){
                    unRecoverableOCTError.postValue(true)
                    Log.e(TAG,"Cannot load audio file...")
                    return@launch
                }

                // Connect node channel to speech source
                if (!noiseGeneratorNode.connectSpeechSourceNode(speechGeneratorNode)) {
                    unRecoverableOCTError.postValue(true)
                    Log.e(TAG,"Cannot connect speech source ...")
                    return@launch
                }

                // The manager is told that the audio is loaded before the first digit is requested
                // in startAudioFile.
                dinManager!!.audioFileLoaded = true
                audioFileLoaded.postValue(true)
                startAudioFile()
            }
            else {
                Log.d(TAG, "DEBUGCR: Start waiting for manager.")
                startWaitingForManager.set(true)
            }
        }
    }

    private var startWaitingForManager = AtomicBoolean(false)

    /**
     * Resumes the speech and noise nodes and the word timer if the triplet is not completed,
     * then restarts the user absence countdown and the noise measurement
     */
    fun resumeDINScreening() {
        Log.d(TAG, "Resuming din screening...")
        dinManager?.screeningPaused?.set(false)

        // Once the triplet is complete, only the absence countdown and noise measurement resume,
        // and playback waits for the next triplet.
        if (tripletCompleted.value == false) {
            if (!speechGeneratorNode.play()) {
                Log.e(TAG,"Cannot play speech generator...")
                unRecoverableOCTError.postValue(true)
            }
            if (!noiseGeneratorNode.play()) {
                Log.e(TAG,"Cannot play noise generator...")
                unRecoverableOCTError.postValue(true)
            }

            viewModelScope.launch(Dispatchers.Main) { wordDurationPausableTimer?.start() }
        }

        startCountdownForUserAbsence()

        with(viewModelScope) {
            launch(Dispatchers.IO) {
                noiseMeasurementNode.startMeasurement(15)
            }
        }
    }

    // Whether the screening was started or not
    private var inProgress = false



    private fun startAudioFile() {
        viewModelScope.launch(Dispatchers.Main) {
            // Start first digit
            if (!speechGeneratorNode.isPlaying) {
                Log.d(TAG, " speech node is not playing. Will start audio file.")
                dinManager?.requireNextDigit()
            }

            // Start noise measurement
            if (!noiseMeasurementNode.startMeasurement(15))
                Log.e(TAG, "Cannot start measurement...")

            dinManager?.startDurationTimer()
            dinManager?.screeningPaused?.set(false)
        }
    }

    fun stopDINScreening() {
        Log.d(TAG, "Stopping din screening...")
        // Speech is paused rather than stopped, so resumeDINScreening can continue the word in
        // progress. The word timer is paused to match.
        speechGeneratorNode.pause()

        noiseGeneratorNode.stop()

        wordDurationPausableTimer?.pause()

        noiseMeasurementNode.stopMeasurement()
        // Do not resume/reset dinManager timer if just stopped
        dinManager?.apply {
            screeningPaused?.set(true)
        }
        cancelCountdownForUserAbsence()
    }

    private fun requireNextDigit() {
        viewModelScope.launch(Dispatchers.Main) {
            dinManager?.requireNextDigit()
        }
    }


    /**
     * The lock only covers launching the coroutine. The count and the branch run later on the main
     * thread.
     */
    @Synchronized
    internal fun onWordPlaybackCompleted() {
        viewModelScope.launch(Dispatchers.Main) {
            Log.i("DINManager", " Speech updated played words. Words played: $playedWords")
            // playedWords is checked before it is incremented. At 0 and 1 the next digit is
            // requested, and at 2 the triplet is complete and playback stops.
            if (playedWords == 2) {
                // The third word of the triplet has been played
                speechGeneratorNode.stop()

                noiseGeneratorNode.stop()

                tripletCompleted.postValue(true)

                startCountdownForUserAbsence()

            } else {
                requireNextDigit()
            }
            playedWords++
        }
    }

    override fun onSpeechFileEnded() {
        // Nothing to do here
    }

    override fun onSpeechUpdatedPlayedWords(wordsPlayed: Int) {
        // Nothing to do here as onWordPlaybackCompleted is triggered by a timer listener
    }

    override fun onSpeechReachedObservedSamples() {
        // Nothing to do here
    }

    override fun onNewIterationReadyToStart(speechAmplitudeDelta: Int) {
        /*
         * The signal-noise ratio (SNR) is calculated for each of the triplets of words used in the test,
         * except for those used during the conditioning phase.
         */
        if ((dinStage.value?: 0 ) > 1 && dinStage.value != 10) {
            // The SNR uses the speech amplitude after this iteration's delta is applied but before
            // it is stored on the node. For example, speech 60, delta -2 and noise 60 add -2 here,
            // and the node then moves to 58.
            signalNoiseRatio += speechGeneratorNode.amplitude +
                    speechAmplitudeDelta - noiseGeneratorNode.amplitude

            Log.d(
                TAG, "SNR Updating signal noise ratio for the dt number: "
                    + dinStage.value + ". New value: " + signalNoiseRatio
            )
        }

        // The triplet state is cleared before the next digit is requested, so digits from the old
        // triplet never mix into the new one.
        resetTripletStatus()

        // Before starting new triplet, updates amplitude
        speechGeneratorNode.amplitude += speechAmplitudeDelta
        requireNextDigit()
    }

    private fun resetTripletStatus() {
        // By default, triplet not completed before the DIN test is running&
        tripletCompleted.postValue(false)

        // Reset the selected digits
        digitsTriplet.postValue(Array(3) { null })

        //Used by onWordPlaybacked completed to call requireNextDigit
        playedWords = 0

        atLeastOneDigitEntered = false
    }

    override fun onPhaseUpdated(newPhaseIndex: Int) {
        Log.d(
                TAG, " New screening phase reached: $newPhaseIndex" + ". Speech amplitude value: " +
                speechGeneratorNode.amplitude.toString() + "."
        )
        dinStage.postValue(newPhaseIndex)
    }

    /**
     * Each non-conditioning stage ends with the sum of per-triplet SNRs divided by 8, so a sum of
     * -48 gives -6.0. The last triplet's delta is added here because onNewIterationReadyToStart
     * does not run for it.
     */
    override fun onStageCompleted(completedStage: DINPhase, lastDeltaAmplitude: Int) {
        Log.d(TAG, "STAGE Completed stage: " + completedStage.name)
        if (!completedStage.isConditioning()) {
            signalNoiseRatio += speechGeneratorNode.amplitude + lastDeltaAmplitude - noiseGeneratorNode.amplitude

            Log.d(
                TAG, "SNR  Stage " + completedStage.name + " completed. Speech amplitude value: " +
                            speechGeneratorNode.amplitude.toString() + ". Result: " + signalNoiseRatio / DINManager.DT_REQUIRED_ITERATIONS
            )

            // The right ear always runs first. Its result is kept and the test restarts on the
            // left, and only the left completion builds the final result.
            if (completedStage == DINPhase.RIGHT_EXECUTION) {
                dinRightResult = signalNoiseRatio / DINManager.DT_REQUIRED_ITERATIONS
                resetStatusForInverseDIN()
            } else {
                dinLeftResult = signalNoiseRatio / DINManager.DT_REQUIRED_ITERATIONS
                // Posting DIN_STAGES marks the end of the test.
                dinStage.postValue(DIN_STAGES)

                dinManager?.stopDurationTimer()
                noiseMeasurementNode.stopMeasurement()
                speechGeneratorNode.stop()
                noiseGeneratorNode.stop()
                screeningDuration =
                        dinManager?.elapsedSeconds?.get()?.toFloat() ?: 0f
                inProgress = false
                Log.d(TAG," Screening calculated duration: $screeningDuration")
                buildDINResult()
            }
        }
    }

    private fun buildDINResult() {
        val dinTestResult = DINTestResult()
        // Rounded to two decimals, so -5.678 becomes -5.68.
        dinTestResult.dinLeft =
            ((dinLeftResult * 100.0).roundToInt() / 100.0).toFloat()
        dinTestResult.dinRight =
            ((dinRightResult * 100.0).roundToInt() / 100.0).toFloat()

        // Full Leq values are preferred. Otherwise the instant values are used, and those only
        // cover the measurement window still running, because each finished window clears them.
        // With neither, the Leq is 0.0.
        val mean: Double =
            //If there is at least one measurement, the mean is used.
            if (leqMeasurements.isNotEmpty())
                leqMeasurements.sum() / (leqMeasurements.size.toDouble())
            else { // In the case the test ends in less than 60 seconds, we pick the average from
                // the instant noise values.
                Log.w(TAG,"Exam terminated without any leq measurements being calculated. It could be possible if the exam terminated in less than 60 seconds or an OCT error occurred.")

                if (leqInstantMeasurements.size > 0)
                    leqInstantMeasurements.sum().div(leqInstantMeasurements.size.toDouble())
                else{
                    Log.e(TAG, "Exam terminated without nor leq measurements or instant leq measurements being calculated. It could be possible if an OCT error occurred.")
                    0.0
                }
            }

        val decibels = (mean * 100.0).roundToInt()
        dinTestResult.leq = (decibels / 100.0).toFloat()
        // Both ears must be at or below -6 to pass, so -6.0 passes and -5.9 fails. The check uses
        // the unrounded values.
        dinTestResult.isPassed = (dinLeftResult <= MINIMUM_SUCCESS_VALUE) && (dinRightResult <= MINIMUM_SUCCESS_VALUE)
        dinTestResult.testDuration = screeningDuration
        dinResult.postValue(dinTestResult)
    }

    private var screeningDuration = 0f

    fun sendDINResult(dinResult: DIN, userToken: String, resultHandler: Consumer<Boolean?>) {
        repository.postDinResult(dinResult, userToken) { success ->
            resultHandler.accept(success)
        }
    }

    fun resetInternalStatus() {
        // Reset channel parameters
        octInstance.channel = OCTChannel.right

        // Resets noise parameters
        noiseGeneratorNode.amplitude = 60.0f
        noiseGeneratorNode.setEnabled(true)
        // A reset sets the noise to controlateral, as init does.
        noiseGeneratorNode.noiseChannel = NoiseChannel.controlateral

        // Resets speech parameters
        if (speechGeneratorNode.isPlaying)
            speechGeneratorNode.stop()
        if (noiseGeneratorNode.isPlaying)
            noiseGeneratorNode.stop()
        speechGeneratorNode.setEnabled(true)
        speechGeneratorNode.amplitude = 60.0f
        speechGeneratorNode.nodeDelegateInterface = this

        // Resets noise measurement parameters
        noiseMeasurementNode.setEnabled(true)
        noiseMeasurementNode.stopMeasurement()

        dinStage.postValue(0)

        digitsTriplet.postValue(Array(3) { null })
        tripletCompleted.postValue(false)
        dinResult.postValue(null)
        playedWords = 0

        audioFileLoaded.postValue(false)
        unRecoverableOCTError.postValue(false)
        wordDurationPausableTimer?.cancel()

        signalNoiseRatio = 0.0f
        dinRightResult = 0.0f
        dinLeftResult = 0.0f

        leqMeasurements.clear()
        leqInstantMeasurements.clear()

        screeningDuration = 0f

        // Leq callbacks stop after a reset until a delegate is set again, which startDINScreening
        // does.
        noiseMeasurementNode.nodeDelegateInterface = null

        inProgress = false

        Log.d(TAG, " Request for reset din manager status.")
        dinManager?.resetDINManagerStatus()

    }

    /**
     * The left ear starts from a clean state: empty triplet, zero SNR, speech back at 60, channel
     * switched to left.
     */
    private fun resetStatusForInverseDIN() {
        resetTripletStatus()

        // Reset SNR
        signalNoiseRatio = 0.0f

        // Resets speech parameters default amplitude
        speechGeneratorNode.amplitude = 60.0f

        // Sets channel to left
        octInstance.channel = OCTChannel.left

        requireNextDigit()
    }


    override fun onNextDigitChosen(startingSeconds: Int, durationMS: Int) {
        // Digits chosen while no screening is in progress are ignored, which includes after the
        // left ear finishes or after a reset.
        if(inProgress) {
            viewModelScope.launch(Dispatchers.Main) {
                // The starting second minus 1 equals the index of the last number played in the speech
                // material on the timeline
                speechGeneratorNode.seek((startingSeconds - 1).toFloat())

                if (!speechGeneratorNode.isPlaying) {
                    if (!speechGeneratorNode.play()) {
                        unRecoverableOCTError.postValue(true)
                        Log.e(TAG, "Cannot play speech generator on next digit choosen...")
                    }

                    if (!noiseGeneratorNode.play()) {
                        unRecoverableOCTError.postValue(true)
                        Log.e(TAG, "Cannot play noise generator on next digit choosen...")
                    }
                }

                // The previous word timer is cancelled so that only one onFinish can fire per
                // word. Each word gets its duration plus 2000 ms, so 1500 ms becomes 3500 ms.
                wordDurationPausableTimer?.cancel()
                wordDurationPausableTimer =
                    object : CountDownTimerPausable(durationMS + 2000L, 10L) {
                        // Gives a grace time of 2 more seconds
                        override fun onTick(millisUntilFinished: Long) {
                            // Empty because there's no need for updates for the duration of a word
                        }

                        override fun onFinish() {
                            onWordPlaybackCompleted()
                        }
                    }.start()
            }
        }
    }

    private fun cancelCountdownForUserAbsence() =
        with(userAbsenceCountdownTimer) {
            cancel()
        }

    private fun startCountdownForUserAbsence() =
        with(userAbsenceCountdownTimer) {
            start()
        }

    internal fun processStepFailureForUserAbsence() {
        // Calls the process dinStepConfirmed with the wrong triplet entered
        // (the user did not enter anything at all)
        dinManager?.dinStepConfirmed(digitsTriplet.value!!)
    }

    /**
     * Method to handle the del key clicked. Deletes the last digit introduced if present.
     */
    override fun onDelClicked() {
        // Search of the firstEmptyPosition with the purpose of logging
        var firstEmptyPosition = 0
        for (value in digitsTriplet.value!!) {
            if (value == null) {
                break
            }
            firstEmptyPosition++
        }
        firstEmptyPosition = if (firstEmptyPosition != 3) firstEmptyPosition else -1
        Log.d(TAG, "KEYBOARD onDelClicked, firstEmptyPosition: $firstEmptyPosition" + " current triplet: " + digitsTriplet.value.toString())
        var lastEnteredDigitPosition = 0
        for (value in digitsTriplet.value!!) {
            if (value == null) {
                break
            }
            lastEnteredDigitPosition++
        }
        // Index of the first empty position, -1 when all digits are entered
        lastEnteredDigitPosition = if (lastEnteredDigitPosition != 3) lastEnteredDigitPosition else -1
        // With one or two digits entered, the value is turned into the index of the last entered
        // digit and cleared. With none there is nothing to delete, and with all three (-1) the
        // branch below clears index 2.
        if (lastEnteredDigitPosition != 0 && lastEnteredDigitPosition != -1) {
            lastEnteredDigitPosition--
            Log.d("DINManager", " User wants to delete the $lastEnteredDigitPosition digit.")
            // The array is changed in place and the same instance is posted again, so observers
            // see the new contents.
            digitsTriplet.value!![lastEnteredDigitPosition] = null
            digitsTriplet.postValue(digitsTriplet.value)
        } else { // The last entered digit is the last one
            if (userEnteredAllDigits()) {
                Log.d("DINManager", " User wants to delete the last digit.")
                digitsTriplet.value!![2] = null
                digitsTriplet.postValue(digitsTriplet.value)
            }
        }

    }

    override fun onOkClicked() {
        // If user has finished typing the triplet, confirm it
        Log.d(TAG, "KEYBOARD okOkClicked, user entered all digits: " + userEnteredAllDigits())
        if (userEnteredAllDigits())
            // Nothing is sent until all three slots are filled.
            dinManager?.dinStepConfirmed(digitsTriplet.value!!)
    }

    override fun onNumberClicked(number: Int) {
        Log.d(TAG, "KEYBOARD onNumberClicked, number: $number" + ",  user entered all digits: " + userEnteredAllDigits())
        if (!userEnteredAllDigits()) {
            // Update triplet elements with the last number tapped
            var firstEmptyPosition = 0
            // Filled left to right. The guard above ensures there is a free slot, so the index is
            // below 3.
            for (value in digitsTriplet.value!!) {
                if (value == null) {
                    break
                }
                firstEmptyPosition++
            }

            digitsTriplet.value!![firstEmptyPosition] = number
            digitsTriplet.postValue(digitsTriplet.value)

            atLeastOneDigitEntered = true
            cancelCountdownForUserAbsence()
        }
    }

    /**
     * Returns true only if no null element is found in digitsTriplet
     *
     * @return boolean value
     */
    private fun userEnteredAllDigits(): Boolean {
        //Check if there are no null in the triplet
        return digitsTriplet.value?.none { digit -> digit == null } == true

    }
    /**
     * Stores every instant noise value communicated by the noise measurement
     */
    override fun onNoiseInstantValueUpdated(instantNoiseValue: Double) {
        leqInstantMeasurements.add(instantNoiseValue)
    }

    override fun onNoiseTotalValueUpdated(totalNoiseValue: Double) {
        Log.d(TAG,"OCT-" + " The total noise value is: $totalNoiseValue")
        leqMeasurements.add(totalNoiseValue)
    }

    /**
     * Restarts the noise measurement on a new thread
     */
    override fun onNoiseMeasurementFinished() {
        Log.d(TAG,"Measurement finished. Measurement number: " + leqMeasurements.size)

        // Restarted on a separate thread so the callback returns first. Clearing the instant
        // values makes each window's fallback start fresh.
        Thread{
            val noiseMeasurementStarted = noiseMeasurementNode.startMeasurement(15)
            if (!noiseMeasurementStarted) {
                unRecoverableOCTError.postValue(true)
                Log.e(TAG,"Cannot start again noise measurement when first finished...")
            }

            leqInstantMeasurements.clear()
        }.start()
    }

    private fun initNodes() {
        nodesDestroyed = false

        // Initializing nodes
        noiseGeneratorNode = octInstance.generateNoiseSourceNode(AudioRoute.headphones, NoiseType.audiofileNoise)
        speechGeneratorNode = octInstance.generateSpeechSourceNode(
                AudioRoute.headphones,
                AmpliTestApplication.getAppContext().assets
        )
        noiseMeasurementNode = octInstance.generateNoiseMeasurementNode(AudioRoute.bottomMic)
        noiseMeasurementNode.nodeDelegateInterface = this

        noiseGeneratorNode.amplitude = 60.0f
        noiseGeneratorNode.setEnabled(true)
        noiseGeneratorNode.noiseChannel = NoiseChannel.controlateral

        speechGeneratorNode.setEnabled(true)
        speechGeneratorNode.amplitude = 60.0f
        speechGeneratorNode.nodeDelegateInterface = this

        noiseMeasurementNode.setEnabled(true)
    }

    fun tearDown() {
        dinManager?.apply { resetDINManagerStatus() }
        // Delegates are detached before the nodes are destroyed, so no callbacks reach this view
        // model during teardown.
        noiseMeasurementNode.nodeDelegateInterface = null
        speechGeneratorNode.nodeDelegateInterface = null
        noiseMeasurementNode.nodeDelegateInterface = null

        Log.d(TAG," Starting teardown of nodes. First is noise generator")
        octInstance.destroyNoiseSourceNode(noiseGeneratorNode)
        Log.d(TAG," Starting teardown of nodes.Second is speech generator")
        octInstance.destroySpeechSourceNode(speechGeneratorNode)
        Log.d(TAG," Starting teardown of nodes.Third is noise measurement")
        octInstance.destroyNoiseMeasurementNode(noiseMeasurementNode)
        Log.d(TAG," End of tearing down nodes.")

        // The next startDINScreening builds fresh nodes because of this flag.
        nodesDestroyed = true
    }
}
