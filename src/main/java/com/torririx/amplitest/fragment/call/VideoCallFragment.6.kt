package com.torririx.amplitest.fragment.call

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.DinKeyboardBinding
import com.torririx.amplitest.Log
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import com.torririx.amplitest.animations.rotateAnimation
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.utils.setNoiseLevelDisclosureFormatted
import com.torririx.amplitest.toDp
import com.torririx.oce.OCE
import com.torririx.oce.OCEInterface
import com.torririx.oce.OCEStatus

/**
 * Implements OCEInterface and NetworkingErrorListener, so call and network callbacks arrive here
 * alongside the UI handlers.
 */
class VideoCallFragment : Fragment(), OCEInterface, NetworkingErrorListener {

    private val TAG = ""

    private var previewWidgetAreAnimating: Boolean = false
    private var callStarted = false
    private var screeningResultUIWasShowed = false
    private var headphonesPopupUIWasShowed = false
    private var microphoneOn: Boolean = true
    private var cameraOn: Boolean = true
    private var disconnectedHeadsetInflated: Boolean = false
    private var examReceivedStop: Boolean = false
    private var localCameraPreviewExpanded: Boolean = false

    private var currentOCEStatus: OCEStatus? = null
    private var genericMessageSender: GenericMessageManager? = null

    private lateinit var oceInstance: OCE
    private lateinit var dinKeyboardBinding: DinKeyboardBinding
    private var currentScreening: ExamType? = null
    /**
     * expandCameraPreview writes indices 0 to 3, so this must be initialised with at least four
     * entries before the preview is expanded.
     */
    lateinit var allAnimationEnded: ArrayList<Boolean>

    private fun setUIForEmptyDINDigit(forBackground: GradientDrawable) {
        // The stroke width of 5 is converted with toDp so the red outline keeps the same size on
        // every screen density.
        forBackground.setStroke(
            5.toDp(),
            ContextCompat.getColor(
                requireContext(),
                R.color.amplired
            )
        )
        forBackground.setColor(Color.TRANSPARENT)
    }

    private fun setUIForEnteredDINDigit(forBackground: GradientDrawable) {
        //Change box style
        forBackground.setStroke(
            5.toDp(),
            Color.BLACK
        )
        forBackground.setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.dinDigitBackground
            )
        )

        //Remove hint message
        dinKeyboardBinding.hintTextView.fadeOutAnimation(visibility = View.GONE) { }
        dinKeyboardBinding.hintTextView.visibility = View.GONE
    }

    private fun inflateDinKeyboard() {
        // The data binding ViewStubProxy clears viewStub once it is inflated, so a repeated call
        // is a no-op rather than a second inflation.
        getBinding().dinKeyboardViewStub.viewStub?.inflate()
    }

    private fun inflateAnlScreening() {
        getBinding().anlLayoutViewStub.viewStub?.inflate()
    }

    private fun inflateDisconnectedHeadset() {
        getBinding().disconnectedHeadsetLayoutViewStub.viewStub?.inflate()
    }

    private fun resumeFromHeadsetDisconnectionClicked() {
        Log.i(TAG, "Resume from headset disconnection clicked")
        getBinding().disconnectedHeadsetLayoutViewStub.root.visibility = View.GONE
        // Clearing this stops cancelQuitCallExpandedUIStatus from fading the headset popup back in
        // after the user has dismissed it.
        headphonesPopupUIWasShowed = false
        when (currentScreening) {
            ExamType.ANL -> {
                getBinding().anlLayoutViewStub.root.visibility = View.VISIBLE
                getAnlViewModel().resumeANLScreening()
                genericMessageSender?.sendResumeScreening(ExamType.ANL)
            }
            ExamType.DIN -> {
                getBinding().dinKeyboardViewStub.root.visibility = View.VISIBLE
                getDinViewModel().resumeDINScreening()
                genericMessageSender?.sendResumeScreening(ExamType.DIN)
            }
            else -> {
                Log.v(
                    TAG,
                    "Resume from headset disconnection clicked when no screening running"
                )
            }
        }
    }

    private fun hangupCall() {
        // The close message goes out before the local hangup or teardown.
        genericMessageSender?.sendCloseCall()

        // hangupCall is used only while a call is active; in any other state the OCE instance is
        // torn down instead.
        if (currentOCEStatus == OCEStatus.CALL_STARTED) {
            oceInstance.hangupCall()
        } else {
            oceInstance.tearDown()
            Log.d(TAG, "Call closed by the user.")
        }
    }

    private fun quitCall() {
        // Quitting can happen before the OCE instance is assigned, and reading it then would throw
        // UninitializedPropertyAccessException.
        if (::oceInstance.isInitialized) {
            hangupCall()
        }

        // The view is null once it has been destroyed, and navigation is skipped in that case.
        view?.let { navigationView ->
            val result = Navigation.findNavController(navigationView).navigateUp()
            Log.d(TAG, "Popped backstack: $result")
        }
    }

    private fun setNoiseTextFormatted() {
        val noiseLevelDisclosureText = getBinding().noiseDisclosureText

        noiseLevelDisclosureText.setNoiseLevelDisclosureFormatted()
    }

    private fun cancelQuitCallExpandedUIStatus() {
        //Reset to original ui.
        getBinding().quitCallFBA.shrink()
        getBinding().quitCallFBA.icon =
            getContext()?.let { ContextCompat.getDrawable(it, R.drawable.ic_more_dots) }
        getBinding().quitCard.visibility = View.GONE

        if (screeningResultUIWasShowed) {
            getBinding().screeningResultCard.fadeInAnimation { }
        }

        if (headphonesPopupUIWasShowed && disconnectedHeadsetInflated) {
            getBinding().disconnectedHeadsetLayoutViewStub.root.fadeInAnimation { }
        }

        //Remove transparency layer
        getBinding().transparencyLayer.visibility = View.GONE

        //Put exam ui status back in the original position
        evaluateExamUIShowing()

        // This resumes only a screening paused by quitCallFABClicked; once the exam has received
        // stop it stays stopped.
        if (currentScreening == ExamType.DIN && !examReceivedStop) {
            genericMessageSender?.sendResumeScreening(ExamType.DIN)
            getDinViewModel().resumeDINScreening()
        } else if (currentScreening == ExamType.ANL && !examReceivedStop) {
            genericMessageSender?.sendResumeScreening(ExamType.ANL)
            getAnlViewModel().resumeANLScreening()
        }
    }

    private fun quitCallFABClicked() {
        Log.i(TAG, "Quit call fab clicked")
        // On the first tap the button is collapsed, so the screening pauses and the button
        // extends. On the second tap, while extended, the quit card is shown.
        if (getBinding().quitCallFBA.isExtended) {
            // When a result card or headset popup is on screen, it fades out and the quit card
            // takes its place. The exam UI is then left alone, so these branches return early.
            if (screeningResultUIWasShowed && !headphonesPopupUIWasShowed) {
                getBinding().screeningResultCard.fadeOutAnimation(visibility = View.GONE) {
                    Log.d(TAG, "QUit card is now visible")
                    getBinding().quitCard.visibility = View.VISIBLE
                }
                return
            }
            if (headphonesPopupUIWasShowed && disconnectedHeadsetInflated) {
                getBinding().disconnectedHeadsetLayoutViewStub.root.fadeOutAnimation(visibility = View.GONE) {
                    getBinding().quitCard.visibility = View.VISIBLE
                }
                return
            }
            evaluateExamUIHiding()
            getBinding().quitCard.visibility = View.VISIBLE
        } else {
            if (currentScreening == ExamType.ANL) {
                getAnlViewModel().stopANLScreening()
                genericMessageSender?.sendPauseScreening(currentScreening)
            } else if (currentScreening == ExamType.DIN) {
                getDinViewModel().stopDINScreening()
                genericMessageSender?.sendPauseScreening(currentScreening)
            }
            getBinding().quitCallFBA.extend()
            getBinding().quitCallFBA.icon =
                getContext()?.let { ContextCompat.getDrawable(it, R.drawable.ic_quit_call) }
            getBinding().transparencyLayer.visibility = View.VISIBLE
        }
    }

    private fun setUIAccordingToPrivacyRequest() {
        //If cam is off at the beginning of the call, we initialize the ui with the camera off
        if (!getArgs().camActive) {
            // cameraOn starts as true, so this single toggle turns the camera off. The layout
            // toggle that follows expands the preview, because localCameraPreviewExpanded starts
            // as false.
            toggleCameraState()
            toggleCameraLayoutVisibility()
        } else {
            getBinding().localPeerRendererView.surfaceView.visibility = View.VISIBLE
        }

        if (!getArgs().micActive) {
            toggleMicrophoneState()
        }
    }

    private fun setMediaAccordingToPrivacyRequest() {
        //If cam is off at the beginning of the call, we initialize the call with the cam off
        if (currentOCEStatus == OCEStatus.CALL_STARTED && !callStarted) {
            oceInstance.setCameraActive(getArgs().camActive)

            //If mic was off at the beginning of the call, we initialize the call with the mic off
            if (!getArgs().micActive) {
                oceInstance.toggleMute()
            }
            callStarted = true
        }
    }

    private fun toggleCameraLayoutVisibility() {
        Log.d(
            TAG,
            "INITIALUI: Trying to toggle camera preview. Local preview is currently expanded: $localCameraPreviewExpanded"
        )
        if (localCameraPreviewExpanded) {
            collapseCameraPreview()
        } else {
            expandCameraPreview()
        }
        // The flag flips after the call, so the branch above always uses the state from before the
        // toggle.
        localCameraPreviewExpanded = !localCameraPreviewExpanded
    }

    private fun toggleCameraState() {
        // The branch acts on the old value of cameraOn, which is inverted only at the end.
        if (!cameraOn) {
            getBinding().closeCamButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_video_camera
                )
            )
            getBinding().localPeerRendererView.visibility = View.VISIBLE
            oceInstance.setCameraActive(true)
            if (localCameraPreviewExpanded) {
                getBinding().localPeerRendererView.surfaceView.visibility = View.VISIBLE
            } else {
                getBinding().localPeerRendererView.surfaceView.visibility = View.INVISIBLE
            }
        } else {
            getBinding().closeCamButton.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_video_camera_disabled
                )
            )
            oceInstance.setCameraActive(false)
            if (!localCameraPreviewExpanded) {
                getBinding().localPeerRendererView.surfaceView.visibility = View.INVISIBLE
            }
        }
        cameraOn = !cameraOn
    }

    private fun expandCameraPreview() {

        // A request that arrives while the preview animations are running is dropped, so the four
        // rotations never overlap.
        if (previewWidgetAreAnimating) {
            return
        }

        previewWidgetAreAnimating = true
        Log.d(
            TAG,
            "INITIALUI: Expanding camera preview. Animation is running $previewWidgetAreAnimating. Pivot y: ${getBinding().callActionsLayout.pivotY} Pivot x: ${getBinding().callActionsLayout.pivotX}"
        )

        // Pivoting at the layout's own x makes it rotate about its left edge.
        getBinding().callActionsLayout.pivotX = getBinding().callActionsLayout.x
        getBinding().callActionsLayout.rotateAnimation(
            90f,
            completion = {
                allAnimationEnded[0] = true
                evaluateAllPreviewAnimationsEnded()
            })

        //Show muted mic label in the preview, only if mic is muted
        if (!microphoneOn) {
            getBinding().mutedMicLabel.visibility = View.VISIBLE
            getBinding().mutedMicLabel.bringToFront()
        }
        getBinding().closeCamButton.rotateAnimation(-90f,
            completion = {
                allAnimationEnded[1] = true
                evaluateAllPreviewAnimationsEnded()
            })
        getBinding().switchMicButton.rotateAnimation(-90f,
            completion = {
                allAnimationEnded[2] = true
                evaluateAllPreviewAnimationsEnded()
            })
        getBinding().closeLocalPreviewButton.rotateAnimation(-270f,
            completion = {
                allAnimationEnded[3] = true
                evaluateAllPreviewAnimationsEnded()
            })
        //Show camera preview images
        getBinding().localPeerRendererView.surfaceView.visibility = View.VISIBLE
        // The preview surface is now visible, so the camera is set to match the user's toggle
        // instead of being forced on.
        oceInstance.setCameraActive(cameraOn)
        //Change background to rounded one only for bottom corners
        getBinding().callActionsLayout.background = context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.bottom_rounded_background
            )
        }
    }

}
