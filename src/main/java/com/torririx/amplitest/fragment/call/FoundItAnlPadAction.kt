/*
 * Switches the screening pad UI into its found-it state. The pad container and the pad hint fade
 * in. The center button gets the found-it label, with white text and ripple on the app's red fill
 * and stroke, and the circular hint is hidden. Both fades end in callbacks that do nothing, so no
 * further step runs after either animation.
 */
package com.torririx.amplitest.fragment.call

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.view.isVisible
import com.brataza.amplitest.R
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.animations.fadeInAnimation

internal class FoundItAnlPadAction(
    private val fragment: VideoCallFragment
) : () -> Unit {
    override fun invoke() {
        fadeInAnimation(
            fragment.anlScreeningBinding.anlPadContainer,
            onAnimationEnd = FoundItPadContainerFadeEnd
        )
        fragment.anlScreeningBinding.anlPadCenterButton.text =
            fragment.getString(R.string.found_it_anl_button)
        fragment.anlScreeningBinding.anlPadCenterButton.setTextColor(Color.WHITE)
        fragment.anlScreeningBinding.anlPadCenterButton.strokeColor =
            ColorStateList.valueOf(AmpliTestApplication.getAmplired())
        fragment.anlScreeningBinding.anlPadCenterButton.backgroundTintList =
            ColorStateList.valueOf(AmpliTestApplication.getAmplired())
        fragment.anlScreeningBinding.anlPadCenterButton.rippleColor =
            ColorStateList.valueOf(Color.WHITE)
        // The circular hint is hidden at once rather than faded, so only the pad hint shows.
        fragment.anlScreeningBinding.anlCircularHintText.isVisible = false
        fadeInAnimation(
            fragment.anlScreeningBinding.anlPadHintText,
            onAnimationEnd = FoundItPadHintFadeEnd
        )
    }
}
