/*
 * Does nothing when invoked, so calling it changes no UI.
 */
package com.torririx.amplitest.fragment.call

internal object SetUiForEnteredDinDigitCallback : () -> Unit {
    override fun invoke() {}
}
