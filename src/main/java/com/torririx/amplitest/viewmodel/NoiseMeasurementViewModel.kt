/*
 * Runs a noise measurement on a node taken from the core technologies instance for the bottom
 * microphone and relays its callbacks to observers. startNoiseMeasurement enables the node and
 * attaches this view model as delegate. The node then reports instant values into noiseValue, a
 * total value kept as leqResult, and a finish callback that sets isMeasurementFinished and
 * disables the node. sendNoiseResult posts the last leqResult through the repository, and tearDown
 * detaches the delegate and destroys the node.
 */
package com.torririx.amplitest.viewmodel

import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torririx.amplitest.Log
import com.torririx.amplitest.model.hearingtest.noise.NoiseResult
import com.torririx.amplitest.repository.TestsRepository
import com.torririx.oct.AudioRoute
import com.torririx.oct.NoiseMeasurementNode
import com.torririx.oct.NoiseMeasurementNodeDelegate
import com.torririx.oct.TorririxCoreTechnologies
import kotlin.math.roundToInt

class NoiseMeasurementViewModel(private val octInstance: TorririxCoreTechnologies, private val repository: TestsRepository) :
    ViewModel(), NoiseMeasurementNodeDelegate {
    /**
     * Plain field, not observable: set only when startMeasurement succeeds, cleared by stop or
     * finish.
     */
    var isNoiseMeasurementActive: Boolean = false
    var isMeasurementFinished = MutableLiveData(false)
    var noiseValue = MutableLiveData(0.0f)
    var leqResult: Int? = null

    var unRecoverableOCTError = MutableLiveData(false)

    private val noiseMeasurementNode: NoiseMeasurementNode =
        octInstance.generateNoiseMeasurementNode(AudioRoute.bottomMic)

    init {
        noiseMeasurementNode.nodeDelegateInterface = this
        // The node stays disabled until startNoiseMeasurement enables it.
        noiseMeasurementNode.setEnabled(false)
    }

    fun startNoiseMeasurement(duration: Int) {
        Log.d(TAG, "Starting noise measurement...")
        // Reattached here because resetNoiseMeasurementState clears the delegate, so a start after
        // a reset would otherwise get no callbacks.
        noiseMeasurementNode.nodeDelegateInterface = this
        noiseMeasurementNode.setEnabled(true)
        // A new measurement has no total value until the node gives one.
        leqResult = null
        // A false return is reported as unrecoverable, and the active flag stays false.
        if (!noiseMeasurementNode.startMeasurement(duration)) {
            unRecoverableOCTError.postValue(true)
        } else {
            isNoiseMeasurementActive = true
        }
    }

    fun stopNoiseMeasurement() {
        Log.d(TAG, "Stopping noise measurement...")
        noiseMeasurementNode.stopMeasurement()
        isNoiseMeasurementActive = false
    }

    override fun onNoiseInstantValueUpdated(instantNoiseValue: Double) {
        Log.d(TAG, "OCT- The noise value is: $instantNoiseValue")
        // postValue lets callbacks from a non-main thread update LiveData; observers get the value
        // on the main thread.
        noiseValue.postValue(instantNoiseValue.toFloat())
    }

    override fun onNoiseTotalValueUpdated(totalNoiseValue: Double) {
        // roundToInt rounds ties upward, so 54.5 becomes 55; a NaN total throws
        // IllegalArgumentException.
        leqResult = totalNoiseValue.roundToInt()
    }

    override fun onNoiseMeasurementFinished() {
        Log.d(TAG, "Measurement finished.")
        isMeasurementFinished.postValue(true)
        noiseMeasurementNode.setEnabled(false)
        isNoiseMeasurementActive = false
    }

    fun resetNoiseMeasurementState() {
        // leqResult is kept, so a later sendNoiseResult still uses the last total.
        noiseMeasurementNode.nodeDelegateInterface = null
        isMeasurementFinished.postValue(false)
    }

    // Send noise test result
    fun sendNoiseResult(
        isPreTest: Boolean,
        appointmentID: String,
        userToken: String,
        resultHandler: Consumer<Boolean>
    ) {
        // Without a total value, the handler gets false and no request is made.
        if (leqResult == null) {
            resultHandler.accept(false)
            return
        }
        val testResult = NoiseResult()
        testResult.appointmentID = appointmentID
        testResult.testResult = NoiseResult().NoiseTestResult()
        testResult.testResult.setIsPreTest(isPreTest)
        testResult.testResult.leq = leqResult!!

        repository.postNoiseResult(testResult, userToken) {
            resultHandler.accept(it)
        }
    }

    fun tearDown() {
        noiseMeasurementNode.nodeDelegateInterface = null
        // Called after the delegate is cleared so that no callbacks reach this view model.
        octInstance.destroyNoiseMeasurementNode(noiseMeasurementNode)
    }

    companion object {
        private const val TAG = "NoiseMeasurementViewModel"
    }
}
