/*
 * Does nothing when the comfortable pad hint's fade-in ends.
 */
package com.torririx.amplitest.fragment.call

internal object ComfortablePadHintFadeEnd : () -> Unit {
    override fun invoke() { }
}
