package com.torririx.amplitest.oct.managers

import com.torririx.amplitest.model.hearingtest.din.DINPhase

interface DINOperationsObserver {
    /**
     * speechAmplitudeDelta the dB variation of the speech amplitude for the next iteration. It can be -4 -2 +2 or +4
     */
    fun onNewIterationReadyToStart(speechAmplitudeDelta: Int)

    fun onNextDigitChosen(startingSeconds: Int, durationMS: Int)

    fun onPhaseUpdated(newPhaseIndex: Int)

    /**
     * Called after every execution stage, including the last; lastDeltaAmplitude is -2 or 2.
     */
    fun onStageCompleted(
        completedStage: DINPhase,
        lastDeltaAmplitude: Int
    )
}
