/*
 * Does nothing; it is passed as the pad hint fade's end callback.
 */
package com.torririx.amplitest.fragment.call

internal object FoundItPadHintFadeEnd : () -> Unit {
    override fun invoke() {}
}
