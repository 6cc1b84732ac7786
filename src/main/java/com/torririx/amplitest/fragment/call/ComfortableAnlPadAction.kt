/*
 * Switches the anl screening pad into its comfortable state: it fades in the pad container and pad
 * hint, hides the circular hint, and restyles the center button. Each call reads the binding from
 * the held fragment, and requireContext needs that fragment attached to a context.
 */
package com.torririx.amplitest.fragment.call

import com.brataza.amplitest.R
import com.torririx.amplitest.animations.fadeInAnimation
import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

internal class ComfortableAnlPadAction(private val fragment: VideoCallFragment) : () -> Unit {

    override fun invoke() {
        fragment.anlScreeningBinding.anlPadContainer.fadeInAnimation(onAnimationEnd = ComfortablePadContainerFadeEnd)
        // GONE, unlike INVISIBLE, also frees the circular hint's layout space.
        fragment.anlScreeningBinding.anlCircularHintText.visibility = View.GONE
        fragment.anlScreeningBinding.anlPadHintText.fadeInAnimation(onAnimationEnd = ComfortablePadHintFadeEnd)
        fragment.anlScreeningBinding.anlPadCenterButton.text = fragment.getString(R.string.comfortable_anl_btn)
        fragment.anlScreeningBinding.anlPadCenterButton.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.callGreen))
        // Fill and stroke are both white, so the button shows as one white shape behind callGreen
        // text.
        fragment.anlScreeningBinding.anlPadCenterButton.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        fragment.anlScreeningBinding.anlPadCenterButton.strokeColor = ColorStateList.valueOf(Color.WHITE)
    }

}
