/*
 * Does nothing when the comfortable pad container's fade-in ends.
 */
package com.torririx.amplitest.fragment.call

internal object ComfortablePadContainerFadeEnd : () -> Unit {
    override fun invoke() { }
}
