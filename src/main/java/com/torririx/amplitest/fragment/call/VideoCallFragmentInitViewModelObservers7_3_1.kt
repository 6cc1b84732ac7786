package com.torririx.amplitest.fragment.call

/**
 * End callback for the pad container fade-in; it does nothing.
 */
internal object VideoCallFragmentInitViewModelObservers7_3_1 : () -> Unit {
    override fun invoke() { }
}
