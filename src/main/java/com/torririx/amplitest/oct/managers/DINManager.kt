/*
 * Runs a digits-in-noise screening as a state machine. It picks random digits to play, groups them
 * into triplets, grades each answered triplet and tells a DINOperationsObserver how far to move
 * the speech level and which phase comes next. Callers call requireNextDigit once per digit, then
 * dinStepConfirmed with the three answers, and react to the callbacks. Stages go right
 * conditioning, right execution, left conditioning, left execution. A java.util.Timer counts
 * elapsed seconds on its own thread, and resetDINManagerStatus rebuilds all state and the timer
 * between runs.
 */
package com.torririx.amplitest.oct.managers

import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.din.DINPhase
import com.torririx.amplitest.model.hearingtest.din.isConditioning
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial
import com.torririx.amplitest.model.hearingtest.din.wordlist.WordDefinition
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class DINManager(private val speechMaterial: SpeechMaterial) {
    var lastDigitPlayed: Int? = null
    var currentWord: WordDefinition? = null
    // the last word definition is not used as a playable digit
    private val numberOfDigits =
        speechMaterial.wordlists.wordlist.words.wordDefinition.size - 1
    /**
     * Digit indexes of the current triplet in play order. Grading compares the answer array
     * against it element by element, so order and null slots both count.
     */
    private var tripletCorrectResponses =
        arrayOfNulls<Int>(3) //holds the correct digits of the current triplet
    var audioFileLoaded = false
    private var digitsTested = 0
    private var dinPhase: DINPhase = DINPhase.RIGHT_CONDITIONING
    /**
     * Set by the first triplet of a conditioning stage. True means that triplet was right, so the
     * level keeps dropping by 4 until a wrong answer. False means it keeps rising by 4 until a
     * right answer.
     */
    private var conditioningMustFail = false
    private var lastIterationWasSuccessful = false
    /**
     * Counts from 1 and moves once when conditioning ends and once per execution triplet. For
     * example, right conditioning is phase 1, right execution is 2 to 9, left conditioning is 10
     * and left execution is 11 to 18.
     */
    private var currentPhase = 1
    var screeningPaused: AtomicBoolean

    /**
     * Observers and listeners
     */
    lateinit var dinOperationsObserver: DINOperationsObserver

    /**
     * Timers and tasks
     */

    var elapsedSeconds = AtomicInteger(0)
    private var screeningDurationTimer = Timer()
    /**
     * Runs once per second on the timer thread. Ticks that arrive while screeningPaused is true
     * are dropped, so elapsedSeconds stops counting during a pause.
     */
    private var secondElapsedTimerTask: TimerTask = object : TimerTask() {
        override fun run() {
            Log.d(TAG, "TIMER Timer task called from thread: " + Thread.currentThread().id)
            if (!screeningPaused.get()) {
                elapsedSeconds.incrementAndGet()
            }
        }
    }

    fun resetDINManagerStatus() {
        Log.d(TAG, " Resetting din manager status.")
        lastDigitPlayed = null
        currentWord = null
        tripletCorrectResponses = arrayOfNulls(3)
        digitsTested = 0
        audioFileLoaded = false
        dinPhase = DINPhase.RIGHT_CONDITIONING
        conditioningMustFail = false
        lastIterationWasSuccessful = false
        currentPhase = 1
        elapsedSeconds = AtomicInteger(0)
        invalidateDurationTimer()
        // A cancelled Timer cannot schedule again, so startDurationTimer needs this new instance.
        screeningDurationTimer = Timer()

        //reset also timer
        secondElapsedTimerTask.cancel()
        // A cancelled TimerTask cannot be scheduled again either, so the task is rebuilt with the
        // same body.
        secondElapsedTimerTask = object : TimerTask() {
            override fun run() {
                Log.d(
                    TAG,
                    "TIMER Timer task called from thread: " + Thread.currentThread().id
                )
                if (!screeningPaused.get()) {
                    elapsedSeconds.incrementAndGet()
                }
            }
        }

        Log.d(TAG, "TIMER Reset din manager status completed.")
    }

    @Synchronized
    fun requireNextDigit() {
        // The index lies in 0 until numberOfDigits. The loop redraws until it differs from the
        // previous digit, so two digits in a row within a triplet never repeat.
        var digitIndex = Random.nextInt(numberOfDigits)
        while (lastDigitPlayed != null && digitIndex == lastDigitPlayed) {
            digitIndex = Random.nextInt(numberOfDigits)
        }
        currentWord =
            speechMaterial.wordlists.wordlist.words.wordDefinition[digitIndex]
        if (::dinOperationsObserver.isInitialized && currentWord != null) {
            Log.d(
                TAG,
                " Next digit to reproduce: " + currentWord!!.word
            )
            // The digit is recorded only when an observer is registered. Without one, currentWord
            // changes but the triplet does not.
            lastDigitPlayed =
                digitIndex //we store the current playing digit
            // If all three slots are already filled, a fourth call overwrites slot 0. For example,
            // [3, 7, 1] becomes [5, 7, 1].
            val emptyIndex =
                tripletCorrectResponses.indexOfFirst { response: Int? ->
                    response == null
                }
            //add the digit to the empty index, or [0], if emptyIndex is -1
            tripletCorrectResponses[if (emptyIndex != -1) emptyIndex else 0] = digitIndex
            Log.d(TAG, " Current triplet of results: " + tripletCorrectResponses.contentToString())
            // Integer division truncates, so a startPosition of 12750 is passed as 12.
            dinOperationsObserver.onNextDigitChosen(
                currentWord!!.startPosition.toInt() / 1000,
                currentWord!!.duration.toInt()
            )
        }
    }

    @Synchronized
    fun dinStepConfirmed(withResponse: Array<Int?>) {
        if (::dinOperationsObserver.isInitialized) {
            // The snapshot is taken before resetTripletCounter replaces the array, so grading uses
            // the triplet just answered.
            val correctResponses = tripletCorrectResponses.copyOf()
            resetTripletCounter()  //we clear the current list of given responses
            // Counts confirmed triplets in the current stage. It is zeroed at each stage change,
            // so the first confirmation in a new conditioning stage takes the first-iteration
            // path.
            digitsTested++
            //we differentiate the first iteration of a conditioning stage from the rest
            Log.d(
                TAG,
                " DIN step confirmed. DTs value: $digitsTested, current phase: $dinPhase"
            )
            if (digitsTested == 1 && dinPhase.isConditioning()) {
                conditioningFirstIterationLogic(withResponse, correctResponses)
            } else if (dinPhase.isConditioning()) {
                lastIterationWasSuccessful = withResponse.contentEquals(correctResponses)
                conditioningMiddleIterationsLogic()
            } else {
                lastIterationWasSuccessful =
                    withResponse.contentEquals(correctResponses)
                // With 8 required iterations, execution triplets 1 to 7 adjust the level, and the
                // 8th closes the stage.
                if (digitsTested % DT_REQUIRED_ITERATIONS != 0) {
                    executionPhaseLogic()
                } else { //end of an execution phase
                    executionPhaseEndedLogic()
                }
            }
        } else Log.e(
            TAG,
            "Din operation observer unexpectedly not registered when a din step has been confirmed."
        )
    }

    private fun executionPhaseEndedLogic() {
        // A correct final triplet gives -2 and a wrong one gives +2. The value goes to
        // onStageCompleted instead of onNewIterationReadyToStart.
        val dbLevelProgress: Int =
            if (lastIterationWasSuccessful) -2 else 2
        // After right execution, currentPhase goes from 9 to 10 and onPhaseUpdated is sent. After
        // left execution it goes from 18 to 19, which equals TOTAL_PHASES + 1, so only
        // onStageCompleted is sent.
        currentPhase++
        digitsTested = 0
        //end of the last phase
        if (currentPhase == TOTAL_PHASES + 1) {
            dinOperationsObserver.onStageCompleted(dinPhase, dbLevelProgress)
        } else {
            dinOperationsObserver.onStageCompleted(dinPhase, dbLevelProgress)
            Log.d(
                TAG, " DIN step confirmed. Phase will be updated to " + currentPhase +
                        ". with new stage: " + dinPhase
            )
            dinOperationsObserver.onPhaseUpdated(currentPhase)
        }

        // The switch comes after the callbacks, so onStageCompleted reports the stage that just
        // finished. LEFT_EXECUTION stays as it is.
        if (dinPhase == DINPhase.RIGHT_EXECUTION) {
            dinPhase =
                DINPhase.LEFT_CONDITIONING
        }
    }

    private fun executionPhaseLogic() {
        if (lastIterationWasSuccessful) {
            Log.d(
                TAG,
                " Last response was correct. Next amplitude will have a minus two delta."
            )
            dinOperationsObserver.onNewIterationReadyToStart(-2)
        } else { //has not been successful
            Log.d(
                TAG,
                " Last response was uncorrect. Next amplitude will have a plus two delta."
            )
            dinOperationsObserver.onNewIterationReadyToStart(2)
        }
        // Each non-final execution triplet counts as its own phase.
        currentPhase++
        Log.d(TAG, " DIN step confirmed. Phase will be updated to $currentPhase")
        dinOperationsObserver.onPhaseUpdated(currentPhase)
    }

    /**
     * There are four outcomes. Right with mustFail gives -4 and stays. Right without it gives -2
     * and ends conditioning. Wrong with mustFail gives +2 and ends conditioning. Wrong without it
     * gives +4 and stays. Conditioning ends once the answer flips direction relative to the first
     * triplet.
     */
    private fun conditioningMiddleIterationsLogic() {
        // This always returns false, so the method never exits here.
        if (evaluateSkippingConditioningForUnitTest()) {
            return
        }
        Log.d(TAG, " Conditioning must fail: $conditioningMustFail")
        Log.d(TAG, " DIN step confirmed. Confirmed iteration was successful: $lastIterationWasSuccessful")
        if (lastIterationWasSuccessful) { //if the last response is equal to the correct numbers of the triplet
            if (conditioningMustFail) { // the conditioning phase must end with a fail step. Next delta will have an extra strong decrease
                Log.d(
                    TAG,
                    " Starting iteration completed.Correct result provided. Conditioning must fail: "
                            + conditioningMustFail + ", next iteration amplitude delta: -4"
                )
                dinOperationsObserver.onNewIterationReadyToStart(-4)
            } else { // the conditioning phase has not turned out to be estimated as wrong so we proceed with the ending of the current phase
                Log.d(
                    TAG, " Starting iteration completed.Correct result provided. Conditioning must fail: "+ conditioningMustFail + ", next iteration amplitude delta: -2... New stage incoming")
                dinOperationsObserver.onNewIterationReadyToStart(-2)
                // Moving to execution bumps currentPhase and zeroes digitsTested, so execution
                // counts its 8 triplets from 1.
                if (dinPhase == DINPhase.RIGHT_CONDITIONING) {
                    dinPhase = DINPhase.RIGHT_EXECUTION
                    currentPhase++
                    if (::dinOperationsObserver.isInitialized) {
                        dinOperationsObserver.onPhaseUpdated(currentPhase)
                        digitsTested = 0 //we reset the counter at start of a new phase
                    }
                } else if (dinPhase == DINPhase.LEFT_CONDITIONING) {
                    dinPhase = DINPhase.LEFT_EXECUTION
                    currentPhase++
                    if (::dinOperationsObserver.isInitialized) {
                        dinOperationsObserver.onPhaseUpdated(currentPhase)
                        digitsTested = 0 //we reset the counter at start of a new phase
                    }
                }
            }
        } else {
            // The level had been dropping until the listener failed. A smaller +2 step then ends
            // conditioning.
            if (conditioningMustFail) {
                Log.d(
                    TAG,
                    " Starting iteration completed. Wrong result provided. Conditioning must fail: "
                            + conditioningMustFail + ", next iteration amplitude delta: 2... New stage incoming"
                )
                dinOperationsObserver.onNewIterationReadyToStart(2)
                if (dinPhase == DINPhase.RIGHT_CONDITIONING) {
                    dinPhase = DINPhase.RIGHT_EXECUTION
                    currentPhase++
                    if (::dinOperationsObserver.isInitialized) {
                        dinOperationsObserver.onPhaseUpdated(currentPhase)
                        digitsTested = 0
                    }
                } else if (dinPhase == DINPhase.LEFT_CONDITIONING) {
                    dinPhase = DINPhase.LEFT_EXECUTION
                    currentPhase++
                    if (::dinOperationsObserver.isInitialized) {
                        dinOperationsObserver.onPhaseUpdated(currentPhase)
                        digitsTested = 0
                    }
                }
            } else {
                Log.d(
                    TAG, " Starting iteration completed. Wrong result provided. Conditioning must fail: " +
                            conditioningMustFail + ", next iteration amplitude delta: 4"
                )
                dinOperationsObserver.onNewIterationReadyToStart(4)
            }
        }
    }

    /**
     * The first triplet decides the search direction. Correct sends -4 and sets
     * conditioningMustFail. Wrong sends +4 and clears it.
     */
    private fun conditioningFirstIterationLogic(withResponse: Array<Int?>, correctResponses: Array<Int?>) {
        lastIterationWasSuccessful = withResponse.contentEquals(correctResponses)
        Log.d(TAG, " DIN step confirmed. Confirmed iteration was successful: $lastIterationWasSuccessful")
        if (lastIterationWasSuccessful) {
            conditioningMustFail = true
            Log.d(
                TAG,
                " Starting iteration completed. Conditioning must fail: " + conditioningMustFail
                        + ", next iteration amplitude delta: -4"
            )
            dinOperationsObserver.onNewIterationReadyToStart(-4)
        } else {
            conditioningMustFail = false
            Log.d(
                TAG,
                " Starting iteration completed. Conditioning must fail: " + conditioningMustFail
                        + ", next iteration amplitude delta: 4"
            )
            dinOperationsObserver.onNewIterationReadyToStart(4)
        }
    }

    private fun evaluateSkippingConditioningForUnitTest(): Boolean {
        return false
    }

    /**
     * Also clears lastDigitPlayed, so the first digit of the next triplet may equal the last digit
     * of this one.
     */
    @Synchronized
    private fun resetTripletCounter() {
        this.tripletCorrectResponses = arrayOfNulls(3)
        currentWord = null
        lastDigitPlayed = null
    }

    fun startDurationTimer() {
        Log.d(
            TAG,
            "TIMER Starting duration timer from thread: " + Thread.currentThread().id
        )
        // There is no initial delay and the period is 1000 ms, so the first tick runs at once.
        // Scheduling the same task twice, or using a timer after stopDurationTimer, throws
        // IllegalStateException, so resetDINManagerStatus must run before starting again.
        screeningDurationTimer.scheduleAtFixedRate(secondElapsedTimerTask, 0, 1000)
    }

    fun stopDurationTimer() {
        Log.d(
            TAG,
            "TIMER duration timer stopped from thread " + Thread.currentThread().id
        )
        // Cancelling is permanent, so this timer cannot be restarted.
        screeningDurationTimer.cancel()
    }

    private fun invalidateDurationTimer() {
        Log.d(
            TAG,
            "TIMER Invalidating duration timer from thread: " + Thread.currentThread().id
        )
        // purge drops the cancelled tasks from the timer queue before the counter is zeroed.
        screeningDurationTimer.cancel() //we cancel the current timer if any
        screeningDurationTimer.purge()
        elapsedSeconds.set(0)
    }

    //region Constants and static fields ---------------------------------------
    companion object {
        /**
         * 18 is one conditioning phase plus 8 execution triplets, for each of the two sides.
         */
        const val TOTAL_PHASES = 18
        const val DT_REQUIRED_ITERATIONS = 8
        const val TAG = "DINManager"
    }

    //endregion
    init {
        // This runs after the timer task object is built. That order is fine because the task
        // reads screeningPaused only when it runs.
        screeningPaused = AtomicBoolean(false)
    }
}
