package com.torririx.amplitest.fragment.call

/**
 * End callback for the pad hint fade-in; it does nothing.
 */
internal object VideoCallFragmentInitViewModelObservers7_3_2 : () -> Unit {
    override fun invoke() { }
}
