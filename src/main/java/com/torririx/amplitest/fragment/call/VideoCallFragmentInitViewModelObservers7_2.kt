package com.torririx.amplitest.fragment.call

/**
 * Does nothing when invoked; callers receive it as an empty callback.
 */
internal object VideoCallFragmentInitViewModelObservers7_2 : () -> Unit {
    override fun invoke() { }
}
