package com.torririx.amplitest.fragment.call

/**
 * Does nothing. Nothing further happens when the circular hint text finishes fading in.
 */
internal object TooLoudCircularHintFadeEnd : () -> Unit {
    override fun invoke() {}
}
