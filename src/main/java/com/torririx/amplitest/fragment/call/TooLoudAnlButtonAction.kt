/*
 * Switches the screening UI into its too-loud state. The circular button fades in with the
 * too-loud label, the pad hint is hidden, and the circular hint fades in. It matches the found-it
 * action but works on the circular views.
 */
package com.torririx.amplitest.fragment.call

import androidx.core.view.isVisible
import com.brataza.amplitest.R
import com.torririx.amplitest.animations.fadeInAnimation

internal class TooLoudAnlButtonAction(
    private val fragment: VideoCallFragment
) : () -> Unit {
    override fun invoke() {
        fadeInAnimation(
            fragment.anlScreeningBinding.anlCircularButton,
            onAnimationEnd = TooLoudCircularButtonFadeEnd
        )
        fragment.anlScreeningBinding.anlCircularButton.text =
            fragment.getString(R.string.too_loud_anl_button)
        fragment.anlScreeningBinding.anlPadHintText.isVisible = false
        fadeInAnimation(
            fragment.anlScreeningBinding.anlCircularHintText,
            onAnimationEnd = TooLoudCircularHintFadeEnd
        )
    }
}
