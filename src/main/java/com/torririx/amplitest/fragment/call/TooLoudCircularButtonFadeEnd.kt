package com.torririx.amplitest.fragment.call

/**
 * Does nothing. Nothing further happens when the circular button finishes fading in.
 */
internal object TooLoudCircularButtonFadeEnd : () -> Unit {
    override fun invoke() {}
}
