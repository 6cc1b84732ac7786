package com.torririx.amplitest.oct.managers

import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.isBNL
import com.torririx.amplitest.model.hearingtest.anl.isMCL

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Drives ANL through MCL increment, MCL regulation, BNL increment, BNL regulation and end, then
 * reports ANL as MCL minus BNL.
 */
class ANLManager {

    /**
     * Holds current status of the increment phase
     */
    private var anlSubPhase: Int = 0

    /**
     * Current anl phase
     */
    private var anlPhase: ANLPhase = ANLPhase.LOADING
        set(newValue) {
            // Reads the value just stored, so entering either regulation phase re-arms the
            // one-time stage bump in startIncrementTimer.
            field = newValue
            if (anlPhase == ANLPhase.MCL_REGULATION || anlPhase == ANLPhase.BNL_REGULATION) {
                isFirstIncrementUpdate = true
            }
        }

    /**
     * Current ANL instance observing processor
     */
    lateinit var anlOperationsObserver: ANLOperationsObserver

    /**
     * Boolean holding if the first increment, by 10 db instead of 5, is still to be done
     * All phases
     */
    private val firstIncrement = AtomicBoolean(true)

    /**
     * Timer executed during increment phase so to propagate that phase
     */
    private var incrementPhaseTimer: Timer = Timer()

    /**
     * Timer task for increment phase so to propagate that phase
     */
    private var incrementTimerTask: TimerTask = object : TimerTask() {
        override fun run() {
            incrementAmplitude()
        }
    }

    /**
     * Screening paused state
     */
    fun getScreeningPaused(): AtomicBoolean {
        // Returns the live instance, and the tick task reads the field on every run, so a
        // replacement set here applies to later ticks.
        return screeningPaused
    }

    fun setScreeningPaused(screeningPaused: AtomicBoolean) {
        this.screeningPaused = screeningPaused
    }

    private var screeningPaused: AtomicBoolean = AtomicBoolean(false)

    /**
     * Seconds elapsed during the screening
     */
    private val elapsedSeconds = AtomicInteger(0)

    /**
     * Timer for counting the screening duration
     */
    private var screeningDurationTimer = Timer()

    /**
     * Timer task counting each elapsed second
     */
    private var secondElapsedTimerTask: TimerTask = object : TimerTask() {
        override fun run() {
            Log.d(TAG, "TIMER Timer task called from thread: " + Thread.currentThread().id)
            //If screening is not paused
            if (!screeningPaused.get()) {
                // Ticks that arrive while paused are skipped, so the count covers only unpaused
                // time.
                elapsedSeconds.incrementAndGet()
            }
        }
    }

    var bnlResult = 0.0
    private var currentNoiseValue: Int = 0
    /**
     * Speech starts at 30 dB; noise stays 0 until BNL starts from the MCL result.
     */
    private var currentSpeechValue: Int = 30

    var mclResult = 0.0
    private val mclValues: ArrayList<Int> = ArrayList()
    private val bnlValues: ArrayList<Int> = ArrayList()


    ///Start increment timer to check the phase update
    fun startIncrementTimer() {
        // A task already scheduled (a resume without a stop) can't be scheduled again.
        resetIncrementTimer()
        // The MCL increment, unless the BNL one has begun
        if (!anlPhase.isBNL()) anlPhase = ANLPhase.MCL_INCREMENT

        //Update stage for the first time
        if (isFirstIncrementUpdate) {
            Log.d(TAG, " Increasing anlSubPhase inside start increment timer. Curr value: " + this.anlSubPhase)
            // Only the first start after construction or after entering a regulation phase
            // advances the stage.
            anlSubPhase++
            isFirstIncrementUpdate = false
        }
        // The first tick comes after 3.5 s and then every 3.5 s.
        incrementPhaseTimer.scheduleAtFixedRate(incrementTimerTask, 3500L, 3500L)
        if (::anlOperationsObserver.isInitialized) {
            anlOperationsObserver.onStageUpdate(anlSubPhase)
            anlOperationsObserver.onPhaseUpdate(anlPhase)
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be reused, so both are replaced with fresh instances.
     */
    fun resetIncrementTimer() {
        //Clearing the timer and stop it
        incrementTimerTask.cancel()
        //Re assigning the (canceled stated) timer task
        incrementTimerTask = object : TimerTask() {
            override fun run() {
                incrementAmplitude()
            }
        }
        incrementPhaseTimer.cancel()
        incrementPhaseTimer.purge()
        incrementPhaseTimer = Timer()
    }

    /**
     * Increase amplitude
     */
    private fun incrementAmplitude() {
        Log.d(TAG, "Increment TIMER Timer task called from thread: " + Thread.currentThread().id)
        // The first tick in MCL_INCREMENT adds 10 dB and every later tick adds 5, e.g. speech goes
        // 30 → 40 → 45 → 50.
        if (firstIncrement.get() && (anlPhase == ANLPhase.MCL_INCREMENT) && ::anlOperationsObserver.isInitialized) {
            //If it is the first increment, update by 10 db

            anlOperationsObserver.onIncreasePhaseAmplitudeChanged(BNL_AMPLITUDE_INCREMENT)
            currentSpeechValue += BNL_AMPLITUDE_INCREMENT
            firstIncrement.set(false)
        }

        //Otherwise, update by 5 in any case
        else {
            if (anlPhase.isBNL()) {
                // BNL phases raise the noise level; every other phase raises speech.
                currentNoiseValue += 5
            } else {
                currentSpeechValue += 5
            }
            // Runs on the Timer thread, so the observer receives this delta off the caller's
            // thread.
            anlOperationsObserver.onIncreasePhaseAmplitudeChanged(5)
        }
    }

    /**
     * Stop the duration timer when ANL screening is completed
     */
    private fun stopDurationTimer() {
        //Stop timer
        screeningDurationTimer.cancel()
    }

    /**
     * Invalidate the duration timer to close it asap
     */
    private fun invalidateDurationTimer() {
        Log.d(TAG, "TIMER Invalidating duration timer from thread: " + Thread.currentThread().id)
        screeningDurationTimer.cancel()
        screeningDurationTimer.purge()
        elapsedSeconds.set(0)
    }

    /**
     * Method called when user adjust the volume. Changes value of 2 db
     */
    fun userAdjustedVolume(valueIncreased: Boolean) {
        // Steps are ±2 dB, applied to noise in BNL phases and to speech otherwise.
        val adjustmentValue: Int = if (valueIncreased) 2 else -2

        if (anlPhase.isBNL()) {
            currentNoiseValue += adjustmentValue
        } else {
            currentSpeechValue += adjustmentValue
        }
        if (::anlOperationsObserver.isInitialized) {
            anlOperationsObserver.onIncreasePhaseAmplitudeChanged(adjustmentValue)
        }
    }

    /**
     * Method from interface called when user confirms the adjusting volume phase
     */
    fun userConfirmedAdjustments() {

        Log.d(TAG, " Increasing anlSubPhase inside user confirmed adjustment method. Curr value: " + anlSubPhase)
        // Every confirmation advances the stage, including the third one that ends the phase.
        anlSubPhase++
        val previousPhase = anlPhase
        if (previousPhase.isMCL()) {
            // Confirmations record the speech level minus 4, then minus 6, then unchanged. For
            // example, confirming at 50 with no adjustments gives [46, 40, 40].
            when (mclValues.size) {
                0 -> {
                    //Decrement the speech value of 4
                    currentSpeechValue += FIRST_REGULATION_MCL_INCREMENT
                    mclValues.add(currentSpeechValue)
                    anlOperationsObserver.onIncreasePhaseAmplitudeChanged(FIRST_REGULATION_MCL_INCREMENT)
                }
                1 -> {
                    //Decrement the speech value of 6
                    currentSpeechValue += SECOND_REGULATION_MCL_INCREMENT
                    mclValues.add(currentSpeechValue)
                    anlOperationsObserver.onIncreasePhaseAmplitudeChanged(SECOND_REGULATION_MCL_INCREMENT)
                }
                2 -> {
                    //Last MCL value to be get
                    mclValues.add(currentSpeechValue)
                    calculateANLResult(
                        mclValues
                    ) { result ->
                        if (result != null) {
                            // The callback runs synchronously, so BNL starts before the stage
                            // update below. Noise starts 10 dB above the rounded MCL, e.g. 42.4 →
                            // 52.
                            mclResult = result
                            anlPhase = ANLPhase.BNL_INCREMENT
                            //Calculate the noise value based on result and start the bnl phase
                            currentNoiseValue = mclResult.roundToInt() + BNL_AMPLITUDE_INCREMENT
                            anlOperationsObserver.onBNLStartWithNoiseAmplitude(currentNoiseValue)
                        }
                    }
                }
            }
        } else {
            // Confirmations record the noise level plus 4, plus 4 again, then unchanged. For
            // example, 60 gives [64, 68, 68].
            when (bnlValues.size) {
                0 -> {
                    //Increment the noise value of 4
                    currentNoiseValue += BNL_REGULATION_INCREMENT
                    bnlValues.add(currentNoiseValue)
                    anlOperationsObserver.onIncreasePhaseAmplitudeChanged(BNL_REGULATION_INCREMENT)
                }
                1 -> {
                    //Increment the noise value of 4
                    currentNoiseValue += BNL_REGULATION_INCREMENT
                    bnlValues.add(currentNoiseValue)
                    anlOperationsObserver.onIncreasePhaseAmplitudeChanged(BNL_REGULATION_INCREMENT)
                }
                2 -> {
                    //Last BNL value to be get
                    bnlValues.add(currentNoiseValue)
                    calculateANLResult(
                        bnlValues
                    ) { result ->
                        if (result != null) {
                            bnlResult = result
                            anlPhase = ANLPhase.ANL_END
                            stopDurationTimer()
                            // ANL equals MCL minus BNL, e.g. 40.0 − 68.0 = −28.0.
                            anlOperationsObserver.onANLEnd(
                                mclResult,
                                bnlResult, mclResult - bnlResult, elapsedSeconds.get()
                            )
                        }
                    }
                }
            }
        }
        // The stage is always pushed, but the phase is pushed only when it changed above.
        anlOperationsObserver.onStageUpdate(anlSubPhase)
        //If phase has changed
        if (previousPhase != anlPhase) anlOperationsObserver.onPhaseUpdate(
            anlPhase
        )
    }

    /**
     * Calculate the result of the regulation phase by using the passed values and pass it to the consumer.
     * @param forValues [ArrayList] with int values to be processed.
     * @param resultConsumer receives the resulting [Double], null if the number of values differs from the regulation phases.
     */
    private fun calculateANLResult(
        forValues: ArrayList<Int>,
        resultConsumer: (Double?) -> Unit
    ) {
        //Check that we have received 3 values from the test
        if (forValues.size != regulationPhases) {
            resultConsumer(null)
        }
        //Check if previous 3 values had at least 2 equal
        findMode(forValues) {
            // With three values, a count above 1 means at least two are equal, and the shared
            // value is the result, e.g. [46, 40, 40] → 40.0.
            if (it != null && it.second != null && it.second!! > 1) {
                //At least two values are equal. Return the most frequent value
                Log.d(TAG, "MCL Value calculated with mode.  Result is: " + it.first)
                resultConsumer(it.first?.toDouble())
            } else {
                //Calculate the differences between two values
                val detectedValues = findMinDifference(forValues)
                if (detectedValues != null) {
                    //Check if difference is smaller than 30dB or not
                    if (detectedValues.first < 30) {
                        //Find the third element inside array that is different from
                        //the previous couple in order to adjust mid BNL value
                        Log.d(
                            TAG, "Searching third value inside " + forValues +
                                    " array based on " + detectedValues.second
                        )

                        // Reached only when no value repeats, so exactly one value lies outside
                        // the closest pair and first() finds it.
                        val third = forValues.first { !detectedValues.second.contains(it) }
                        val d1 = abs(detectedValues.second[0] - third)
                        val d2 = abs(detectedValues.second[1] - third)

                        // Average all three if the third value is within 30 dB of either pair
                        // member, e.g. [40, 44, 60] → 48.0. Otherwise average the pair, e.g. [40,
                        // 44, 80] → 42.0.
                        if (d1 <= 30 ||
                            d2 <= 30
                        ) {
                            //Difference between value 3 and values 1 or 2 is not bigger than 30dB as well.
                            Log.d(
                                TAG, "MCL Value calculated between all the values. Result is: " +
                                        forValues.average()
                            )
                            resultConsumer(forValues.average())
                        } else {
                            //Third value difference is bigger so we can use the average
                            //between the two values to be used as difference.
                            Log.d(
                                TAG,
                                "MCL Value calculated between the two values with min differences because the third one was too far. Values were: " +
                                        forValues + " ;  Result is: " + detectedValues.second.average()
                            )
                            resultConsumer(detectedValues.second.average())
                        }
                    } else {
                        //Difference between two values is at least 30dB, so the average of all values is used
                        Log.d(TAG, "MCL value: " + forValues.average())

                        // The closest gap is 30 dB or more, e.g. [10, 40, 80] → 43.33.
                        resultConsumer(forValues.average())
                    }
                }
            }
        }
    }

    /**
     * Returns a [kotlin.Pair] with the min difference between two of the values inside the [ArrayList]
     * and the two values themselves.
     * @param forValues [ArrayList] with values to be checked against each other.
     * @return [kotlin.Pair] with integer as a result difference and [ArrayList] containing values for which min difference is calculated
     * [null] if less than 2 values are inside the [ArrayList].
     */
    private fun findMinDifference(forValues: ArrayList<Int>): Pair<Int, List<Int>>? {
        //If less than two elements
        if (forValues.size < 2) return null

        // After sorting, the smallest gap always lies between neighbours. Strict < keeps the lower
        // pair on ties, e.g. [46, 40, 52] → (6, [40, 46]).
        val sortedArray = forValues.sorted()
        var minDifference = Int.MAX_VALUE
        val minDifferenceElements: MutableList<Int> = arrayListOf(0, 0)

        for ((index, iteratedValue) in sortedArray.withIndex()) {
            if (index + 1 >= sortedArray.size) break
            if (abs(iteratedValue - sortedArray[index + 1]) < minDifference) {
                minDifference = abs(iteratedValue - sortedArray[index + 1])
                minDifferenceElements[0] = iteratedValue
                minDifferenceElements[1] = sortedArray[index + 1]
            }
        }
        return Pair(
            abs(minDifference),
            minDifferenceElements
        )
    }

    /**
     * Passes the most frequent value between the values to the result callback
     * @param values     [ArrayList] of [Int] values to be used for find the mode
     * @param result receives a [kotlin.Pair] with key (n) being the value with most occurrences and value (k) (n,k)
     * Identifying the occurrences, null if the values are empty
     */
    private fun findMode(values: ArrayList<Int>, result: (Pair<Int?, Int?>?) -> Unit) {
        //Values cannot be empty
        if (values.isEmpty()) {
            result(null)
            return
        }

        val occurrences = HashMap<Int, Int>()

        //Count the occurrences of each value
        for (value in values) {

            //Checks if map already contains a value
            if (occurrences[value] != null) {

                //Increment the actual value of the map when condition is verified
                occurrences[value] = (occurrences[value] as Int) + 1
            } else {

                //this is the first appearance of the value in the map.
                // Insert it with value set to 1
                occurrences[value] = 1
            }
        }

        var mode: Pair<Int?, Int?> = Pair(null, null)

        for (i in occurrences.entries) {
            // Equal counts go to whichever entry the HashMap iterates first. With three values
            // that only happens when all are distinct, and then the count is 1, which callers
            // treat as no mode.
            if (mode.first == null || mode.second == null || mode.second!! < i.value) {
                mode = Pair(i.key, i.value)
            }
        }
        result(mode)
    }

    /**
     * Method from interface called when user confirms the comfortable starting points
     */
    fun userConfirmedComfortableStartingPoint() {
        Log.d(
            TAG, " Increasing anlSubPhase inside user confirmed comfortable starting point. Curr subphase value: " +
                    anlSubPhase + ". Curr phase value: " + anlPhase
        )
        // Ignored outside the two increment phases. Leaving an increment phase tears down the tick
        // timer so amplitude stops rising.
        if (anlPhase == ANLPhase.MCL_INCREMENT) {
            //MCL phase. Update the phase and reset the timer
            anlPhase = ANLPhase.MCL_REGULATION
            updatePhases()
            resetIncrementTimer()
        } else if (anlPhase == ANLPhase.BNL_INCREMENT) {
            anlPhase = ANLPhase.BNL_REGULATION
            updatePhases()
            resetIncrementTimer()
        }
    }

    /**
     * Method from interface called when ANL test is started for the first time
     */
    fun anlExamStarted() {
        // The test's duration counts from here, a second at a time.
        anlPhase = ANLPhase.MCL_INCREMENT
        screeningDurationTimer.scheduleAtFixedRate(secondElapsedTimerTask, 1000L, 1000L)
    }

    /**
     * Update phases everywhere
     */
    private fun updatePhases() {
        // Requires anlOperationsObserver to be initialised, otherwise the lateinit access throws.
        anlSubPhase++
        anlOperationsObserver.onPhaseUpdate(anlPhase)
        //Propagate the new subphase
        anlOperationsObserver.onStageUpdate(anlSubPhase)
    }

    /**
     * Resets all status values of the ANLManager.
     */
    fun resetANLManagerStatus() {
        Log.d(TAG, " Resetting anl manager status.")
        //Invalidate and reset the timer in order it can be reused
        invalidateDurationTimer()
        // A cancelled Timer can never schedule again, so a fresh one replaces it.
        screeningDurationTimer = Timer()
        //Canceling the timer task
        secondElapsedTimerTask.cancel()
        //Creating a new second elapsed task
        secondElapsedTimerTask = object : TimerTask() {
            override fun run() {
                Log.d(TAG, "TIMER Timer task called from thread: " + Thread.currentThread().id)
                // Like the first task, it skips ticks while the screening is paused.
                if (!screeningPaused.get()) {
                    elapsedSeconds.incrementAndGet()
                }
            }
        }
        //Resetting the increment
        resetIncrementTimer()
        firstIncrement.set(true)
        anlSubPhase = 0
        // Resets to MCL_INCREMENT rather than LOADING, so the next run begins directly in the
        // increment phase.
        anlPhase = ANLPhase.MCL_INCREMENT
        currentNoiseValue = 0
        currentSpeechValue = 30
        mclValues.clear()
        mclResult = 0.0
        bnlValues.clear()
        bnlResult = 0.0

        Log.d(TAG, " Reset anl manager status completed.")
    }

    companion object {
        const val TAG: String = "ANLManager"

        /**
         * BNL amplitude increment
         */
        const val BNL_AMPLITUDE_INCREMENT = 10

        /**
         * First regulation amplitude increment
         */
        const val FIRST_REGULATION_MCL_INCREMENT = -4

        /**
         * Second regulation amplitude increment
         */
        const val SECOND_REGULATION_MCL_INCREMENT = -6

        /**
         * Regulation increment for BNL
         */
        const val BNL_REGULATION_INCREMENT = 4
    }

    /**
     * Must equal the three confirmations collected per regulation phase.
     */
    private val regulationPhases = 3

    private var isFirstIncrementUpdate = true
}
