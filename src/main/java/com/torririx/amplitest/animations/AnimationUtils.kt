package com.torririx.amplitest.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Makes the view visible and fades it in from transparent; onAnimationEnd runs at the end.
 */
fun View.fadeInAnimation(duration: Long = 300, onAnimationEnd: (() -> Unit)? = null) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setListener(endListener(onAnimationEnd))
}

/**
 * The same fade-in, for callers that name the view as an argument.
 */
fun fadeInAnimation(view: View, onAnimationEnd: (() -> Unit)?) = view.fadeInAnimation(onAnimationEnd = onAnimationEnd)

/**
 * Fades the view out, then gives it the visibility asked for; onAnimationEnd runs at the end.
 */
fun View.fadeOutAnimation(duration: Long = 300, visibility: Int = View.INVISIBLE, onAnimationEnd: (() -> Unit)? = null) {
    animate().alpha(0f).setDuration(duration).setListener(endListener {
        this.visibility = visibility
        onAnimationEnd?.invoke()
    })
}

/**
 * Rotates the view by degrees from where it stands, then runs completion.
 */
fun View.rotateAnimation(degrees: Float, duration: Long = 300, completion: () -> Unit) {
    animate().rotationBy(degrees).setDuration(duration).setListener(endListener(completion))
}

private fun endListener(onEnd: (() -> Unit)?) = object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.removeAllListeners()
        onEnd?.invoke()
    }
}

class AnimationUtils {
    companion object Builder {
        /**
         * Shows a collapsed view at its measured height.
         */
        fun expand(v: View) {
            v.measure(
                View.MeasureSpec.makeMeasureSpec((v.parent as? View)?.width ?: 0, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            v.visibility = View.VISIBLE
            v.requestLayout()
        }

        fun collapse(v: View) {
            v.visibility = View.GONE
        }
    }
}
