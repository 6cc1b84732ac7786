/*
 * Does nothing; it is passed as the pad container fade's end callback.
 */
package com.torririx.amplitest.fragment.call

internal object FoundItPadContainerFadeEnd : () -> Unit {
    override fun invoke() {}
}
