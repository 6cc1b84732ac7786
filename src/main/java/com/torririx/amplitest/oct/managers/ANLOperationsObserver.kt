package com.torririx.amplitest.oct.managers

import com.torririx.amplitest.model.hearingtest.anl.ANLPhase

/**
 * Amplitude callbacks carry deltas, not absolute levels. Timer-driven calls arrive on the
 * increment Timer's thread; the others arrive on the calling thread.
 */
interface ANLOperationsObserver {
    ///Method called every time increment phase timer is fired with the given amplitude change so value can be updated
    ///from the interface
    ///The method can be called also when user adjust the volume so the amount of db indicated will change
    fun onIncreasePhaseAmplitudeChanged(amplitudeDelta: Int)
    ///Method called every time the ANL phase is changed within the process so to update UI
    fun onPhaseUpdate(newPhase: ANLPhase)
    ///Called every time the stage of the process is updated
    fun onStageUpdate(newStage: Int)
    ///Called when BNL is started with initial value
    fun onBNLStartWithNoiseAmplitude(noiseAmplitude: Int)
    ///Called when ANL ends with MCL, BNL and ANL results and the elapsed duration
    fun onANLEnd(mclValue: Double, bnlValue: Double, anlValue: Double, duration: Int)
}
