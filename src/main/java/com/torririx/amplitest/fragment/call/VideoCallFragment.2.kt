package com.torririx.amplitest.fragment.call

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AnlScreeningBinding
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.torririx.amplitest.Log
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import com.torririx.amplitest.model.hearingtest.anl.ANL
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase
import com.torririx.amplitest.model.hearingtest.anl.ANLTestResult
import com.torririx.amplitest.model.hearingtest.din.DIN
import com.torririx.amplitest.model.hearingtest.din.DINTestResult
import com.torririx.amplitest.model.ocemodels.ClientMessageType
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import org.json.JSONObject
import kotlin.math.roundToInt

// This file holds one section of the VideoCallFragment class. It sets up the
// observers that react to the DIN and ANL screenings and to the noise
// measurement, and it updates the on-screen keyboards and progress views.
// Members of the class that this section uses and that are declared in other sections:
//   private val binding: FragmentVideoCallBinding
//   private val args: VideoCallFragmentArgs
//   private val noiseViewModel: NoiseMeasurementViewModel
//   private val dinViewModel: DINViewModel
//   private val anlViewModel: ANLViewModel
//   private fun handleMeasurementFinished()
//   private fun setIncrementTextBasedOnStage(anlStage: Int)
//   private fun setUIForEmptyDINDigit(forBackground: GradientDrawable)
//   private fun setUIForEnteredDINDigit(forBackground: GradientDrawable)
//   private fun inflateDinKeyboard()
//   private fun startScoRouting()
//   private fun enableAudioDevice()
//   private fun isANLIncrementStage(anlStage: Int): Boolean
class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {
    private val TAG: String
    private lateinit var oceInstance: OCE
    private var genericMessageSender: GenericMessageManager? = null
    var anlScreeningBinding: AnlScreeningBinding? = null
    private var dinResult: DINTestResult? = null
    private var dinViewInflated = false
    private var dinKeyboardBinding: DinKeyboardBinding? = null

    //ANL related observers
    private var anlPhaseObserver: Observer<ANLPhase>? = null
    private var anlStageObserver: Observer<Int>? = null
    private var anlUnrecoverableOCTErrorObserver: Observer<Boolean>? = null
    private var anlResultObserver: Observer<ANLTestResult>? = null

    //Noise related observers
    private var noiseMeasurementCompletedObserver: Observer<Boolean>? = null
    private var noiseUnrecoverableOCTErrorObserver: Observer<Boolean>? = null
    private var noiseValueObserver: Observer<Float>? = null

    //DIN related observers
    private var dinAudioLoadedObserver: Observer<Boolean>? = null
    private var dinTripletCompletedObserver: Observer<Boolean>? = null
    private var dinStageObserver: Observer<Int>? = null
    private var dinUnrecoverableOCTErrorObserver: Observer<Boolean>? = null
    private var dinDigitsTripletObserver: Observer<Array<Int?>>? = null
    private var dinTestResultObserver: Observer<DINTestResult>? = null
    private var currentScreening: ExamType? = null

    /**
     * This builds the observers and stores them in fields; it does not attach them to any
     * LiveData.
     */
    private fun initViewModelObservers() {
        dinStageObserver = Observer { stage ->
            val progress =
                if ((stage / 18f * 100) < 100f) {
                    (stage / 18f * 100).toInt()
                } else {
                    99
                }
            dinKeyboardBinding?.let {
                it.dinProgressBar.setProgress(progress)
                it.dinProgressTextView.text =
                    TextUtils.concat(progress.toString(), "%") // Set the text dynamically
            }
            genericMessageSender?.sendUpdateDINPhase(stage)
        }

        // The view model is reset before the keyboard is hidden. Nothing changes when the value is
        // false.
        dinUnrecoverableOCTErrorObserver = Observer { dinOctError ->
            if (dinOctError) {
                Log.e(TAG, "DINRECEIVED unrecoverable error")
                dinViewModel.resetInternalStatus()
                binding.dinKeyboardViewStub.root.visibility = View.GONE
            }
        }
        // Only the first non-null element matters: it redraws all three slots from indices 0, 1
        // and 2 and then returns, so the loop runs its body at most once. An empty or all-null
        // array falls through to the reset below. A non-null array shorter than three throws on
        // indexing.
        dinDigitsTripletObserver = Observer { dinBuiltTriplet ->
            dinKeyboardBinding?.let {
                for (value in dinBuiltTriplet) {
                    if (value != null) {
                        if (dinBuiltTriplet[0] == null) {
                            // The background must be a GradientDrawable, otherwise this cast
                            // throws.
                            setUIForEmptyDINDigit(it.firstDigitContainer.background as GradientDrawable)

                            it.firstEnteredDigit.text = ""
                            it.firstDigitContainer.visibility = View.VISIBLE
                            // A fade-in only runs when a slot was left fully transparent by an
                            // earlier fade-out; otherwise it is just shown.
                            if (it.firstDigitContainer.alpha == 0f) {
                                it.firstDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.firstDigitContainer.background as GradientDrawable)

                            it.firstDigitContainer.visibility = View.VISIBLE
                            if (it.firstDigitContainer.alpha == 0f) {
                                it.firstDigitContainer.fadeInAnimation { }
                            }
                            it.firstEnteredDigit.text = dinBuiltTriplet[0].toString()
                        }

                        if (dinBuiltTriplet[1] == null) {
                            setUIForEmptyDINDigit(it.secondDigitContainer.background as GradientDrawable)

                            it.secondEnteredDigit.text = ""
                            it.secondDigitContainer.visibility = View.VISIBLE
                            if (it.secondDigitContainer.alpha == 0f) {
                                it.secondDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.secondDigitContainer.background as GradientDrawable)

                            it.secondDigitContainer.visibility = View.VISIBLE
                            if (it.secondDigitContainer.alpha == 0f) {
                                it.secondDigitContainer.fadeInAnimation { }
                            }
                            it.secondEnteredDigit.text = dinBuiltTriplet[1].toString()
                        }

                        if (dinBuiltTriplet[2] == null) {
                            setUIForEmptyDINDigit(it.thirdDigitContainer.background as GradientDrawable)

                            it.thirdEnteredDigit.text = ""
                            it.thirdDigitContainer.visibility = View.VISIBLE
                            if (it.thirdDigitContainer.alpha == 0f) {
                                it.thirdDigitContainer.fadeInAnimation { }
                            }
                        } else {
                            setUIForEnteredDINDigit(it.thirdDigitContainer.background as GradientDrawable)

                            it.thirdDigitContainer.visibility = View.VISIBLE
                            if (it.thirdDigitContainer.alpha == 0f) {
                                it.thirdDigitContainer.fadeInAnimation { }
                            }
                            it.thirdEnteredDigit.text = dinBuiltTriplet[2].toString()
                        }

                        // The null scan below decides the final enabled state and tint, so this
                        // line only sets a value that is then overwritten.
                        it.okDINButton.isEnabled = (dinBuiltTriplet.all { it != null })
                        for (value2 in dinBuiltTriplet) {
                            if (value2 == null) {
                                // 表示无效，禁用按钮
                                it.okDINButton.isEnabled = false
                                it.okDINButton.backgroundTintList =
                                    context?.let { ctx ->
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                ctx,
                                                R.color.disabled_color
                                            )
                                        )
                                    }

                                return@Observer
                            }
                        }
                        it.okDINButton.isEnabled = true
                        it.okDINButton.backgroundTintList =
                            context?.let { ctx ->
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        ctx,
                                        R.color.callGreen
                                    )
                                )
                            }
                        return@Observer
                    }
                }
                // If the loop completes without returning, disable the button
                it.okDINButton.isEnabled = false

                it.okDINButton.backgroundTintList =
                    context?.let { ctx ->
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                ctx,
                                R.color.disabled_color
                            )
                        )
                    }

                // 默认隐藏 DIN Digit 容器
                it.firstDigitContainer.visibility = View.GONE
                it.secondDigitContainer.visibility = View.GONE
                it.thirdDigitContainer.visibility = View.GONE
                it.hintTextView.visibility = View.VISIBLE
                // 隐藏 first, second 和 third DIN Digit Container 布局
                it.firstDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }
                it.secondDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }
                it.thirdDigitContainer.fadeOutAnimation(
                    visibility = View.GONE
                ) { }

                // 默认显示并设置 hint_text_view
                it.hintTextView.fadeInAnimation { }
            }
        }

        dinTripletCompletedObserver = Observer { _ ->
            // DO NOTHING
        }

        dinTestResultObserver = Observer { result ->
            if (result != null) {
                dinResult = result
                // The screening is cleared as soon as a result arrives, before it is sent.
                currentScreening = ExamType.NO_SCREENING
                // This local shadows the dinResult field. The field keeps the raw DINTestResult
                // and this holds the DIN wrapper that is sent.
                val dinResult = DIN()
                dinResult.appointmentID = args.roomData.ID
                dinResult.testResult = result
                Log.i(TAG, " DIN Screening result built: $result")

                dinViewModel.sendDINResult(
                    dinResult,
                    args.userToken
                ) { sent ->
                    if (sent!!) {
                        // The hide is posted to the main looper so the view changes on the UI
                        // thread whatever thread runs this callback. sendEndDIN below is not
                        // posted and runs only after a successful send.
                        Handler(Looper.getMainLooper()).post {
                            if (binding.dinKeyboardViewStub.root != null && binding.dinKeyboardViewStub.root.visibility == View.VISIBLE) {
                                binding.dinKeyboardViewStub.root.visibility = View.GONE
                            }
                        }
                        genericMessageSender?.sendEndDIN(result)
                    }
                }
                // tearDown runs on its own thread and is not awaited. Audio device and SCO routing
                // are restored straight away, without waiting for the send or the teardown.
                Thread {
                    dinViewModel.tearDown()
                }.start()
                enableAudioDevice()
                startScoRouting()
            }
        }
        dinAudioLoadedObserver = Observer { loaded ->
            if (loaded) {
                // The first load inflates the keyboard; later loads only show the already-inflated
                // stub again. With no activity attached, nothing happens.
                if (!dinViewInflated) {
                    activity?.let {
                        it.runOnUiThread {
                            inflateDinKeyboard()
                        }
                    }
                } else {
                    activity?.let {
                        it.runOnUiThread {
                            binding.dinKeyboardViewStub.root.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        anlPhaseObserver = Observer { stage ->
            if (anlScreeningBinding == null) {
                return@Observer
            }
            Log.d(TAG, "DEBUGANL: Phase is : $stage")
            //Modifica qui aggiornamento della UI
            when (stage) {
                ANLPhase.MCL_INCREMENT -> {
                    anlScreeningBinding!!.anlRootView.visibility = View.VISIBLE
                    anlScreeningBinding!!.root.visibility = View.VISIBLE

                    if (anlScreeningBinding!!.anlCircularButton.alpha == 0f) {
                        anlScreeningBinding!!.anlCircularButton.fadeInAnimation { }
                    } else {
                        anlScreeningBinding!!.anlCircularButton.visibility = View.VISIBLE
                    }
                    anlScreeningBinding!!.anlCircularButton.text =
                        getString(R.string.heard_it_anl_button)
                    anlScreeningBinding!!.anlCircularHintText.text =
                        getString(R.string.ANL_PHASE_0)
                    anlScreeningBinding!!.anlPadHintText.visibility = View.GONE
                    anlScreeningBinding!!.anlCircularHintText.fadeInAnimation { }
                    anlScreeningBinding!!.anlPadContainer.visibility = View.GONE
                }
                ANLPhase.MCL_REGULATION -> {
                    anlScreeningBinding?.let {
                        // The texts are swapped in the fade-out callback, so the new label appears
                        // only as the button fades back in.
                        it.anlCircularButton.fadeOutAnimation(
                            visibility = View.GONE
                        ) {
                            anlScreeningBinding!!.anlCircularHintText.text = getString(R.string.ANL_PHASE_2)
                            anlScreeningBinding!!.anlCircularButton.text = getString(R.string.done_anl_button)
                            anlScreeningBinding!!.anlCircularButton.fadeInAnimation { }
                        }
                    }
                }
                ANLPhase.BNL_INCREMENT -> {
                    anlScreeningBinding?.let {
                        // The increment texts are the same as in MCL_INCREMENT, but here the pad
                        // hint is shown instead of hidden.
                        it.anlPadContainer.fadeOutAnimation(visibility = View.GONE) {
                            anlScreeningBinding?.let { screeningBinding ->
                                screeningBinding.anlPadContainer.visibility = View.GONE
                                screeningBinding.anlCircularButton.visibility = View.VISIBLE
                                screeningBinding.anlPadHintText.visibility = View.VISIBLE
                                screeningBinding.anlCircularButton.text =
                                    getString(R.string.heard_it_anl_button)
                                screeningBinding.anlCircularHintText.text =
                                    getString(R.string.ANL_PHASE_0)
                                screeningBinding.anlCircularHintText.fadeInAnimation { }
                                screeningBinding.anlCircularButton.fadeInAnimation { }
                            }
                        }
                    }
                }
                ANLPhase.BNL_REGULATION -> {
                    anlScreeningBinding?.let {
                        it.anlCircularButton.fadeOutAnimation(
                            visibility = View.GONE
                        ) {
                            anlScreeningBinding!!.anlCircularHintText.text = getString(R.string.ANL_PHASE_2)
                            anlScreeningBinding!!.anlCircularButton.text = getString(R.string.done_anl_button)
                            anlScreeningBinding!!.anlCircularButton.fadeInAnimation { }
                        }
                    }
                }
                // The ANL screen is hidden here rather than in the result observer.
                ANLPhase.ANL_END -> {
                    anlScreeningBinding!!.root.visibility = View.GONE
                    anlScreeningBinding!!.anlRootView.visibility = View.GONE
                }
                else -> {
                    Log.w(TAG, "Unexpected phase: $stage")
                }
            }
        }
        anlStageObserver = Observer { stage ->
            if (anlScreeningBinding == null) {
                return@Observer
            }
            //Aggiornare la UI con lo stage
            val progress =
                if ((stage / 8f * 100) < 100f) {
                    (stage / 8f * 100).toInt()
                } else {
                    99
                }
            anlScreeningBinding!!.anlProgressBar.setProgress(progress)
            anlScreeningBinding!!.anlProgressTextView.text =
                TextUtils.concat(progress.toString(), "%") // Set the text dynamically
            genericMessageSender?.sendUpdateANLPhase(stage)
            // Stages that are not increment stages get their text from
            // setIncrementTextBasedOnStage. Among increment stages, only stage 4 changes the hint.
            if (!isANLIncrementStage(stage)) {
                setIncrementTextBasedOnStage(stage)
            } else {
                if (stage == 4) {
                    anlScreeningBinding!!.anlCircularHintText.text =
                        getString(R.string.ANL_PHASE_4)
                }
            }
        }
        // With no ANL binding, the error is ignored entirely, including the view model reset.
        anlUnrecoverableOCTErrorObserver = Observer { anlOctError ->
            if (anlScreeningBinding == null) {
                return@Observer
            }
            if (anlOctError) {
                Log.d(TAG, "DEBUGANL: Unrecoverable oct error.")
                anlViewModel.resetInternalStatus()
                anlScreeningBinding!!.root.visibility = View.GONE
            }
        }
        anlResultObserver = Observer { result ->
            if (result != null) {
                currentScreening = ExamType.NO_SCREENING
                //Make ANL object
                val anlResult = ANL()
                anlResult.appointmentID = args.roomData.ID
                anlResult.testResult = result
                Log.i(TAG, "ANL Screening result built: $result")

                // sendEndANL only follows a successful send; a null callback value throws.
                anlViewModel.sendANLResult(
                    anlResult,
                    args.userToken
                ) { sent ->
                    if (sent!!) {
                        genericMessageSender?.sendEndANL(result)
                    }
                }

                Thread {
                    anlViewModel.tearDown()
                }.start()
                enableAudioDevice()
                startScoRouting()
            }
        }

        noiseMeasurementCompletedObserver = Observer { completed ->
            if (completed) {
                Thread {
                }.start()
                handleMeasurementFinished()
            }
        }
        noiseUnrecoverableOCTErrorObserver = Observer { noiseOctError ->
            if (noiseOctError) {
                noiseViewModel.stopNoiseMeasurement()
                // The flag is put back to false because LiveData redelivers its last value to new
                // observers. Otherwise a later observer would act on the old error again.
                noiseViewModel.unRecoverableOCTError.postValue(false)
                activity?.let {
                    it.runOnUiThread {
                        binding.gaugeBackground.visibility = View.GONE
                        binding.gaugeView.changeNoiseValue(0f)
                    }
                }
            }
        }
        // Each reading updates the gauge and is also sent to the call as an integer, for example
        // 42.6 becomes 43. roundToInt throws on NaN.
        noiseValueObserver = Observer { value ->
            binding.gaugeView.changeNoiseValue(value)
            //Updating socket.
            oceInstance.sendGenericMessage(ClientMessageType.START_NOISE_MEASUREMENT.rawType) {
                JSONObject()
                    .put("value", value.roundToInt())
            }
        }
    }
}
