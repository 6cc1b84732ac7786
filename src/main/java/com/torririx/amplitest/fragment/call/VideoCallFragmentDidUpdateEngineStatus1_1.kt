package com.torririx.amplitest.fragment.call

/**
 * Does nothing when invoked; callers receive it as an empty callback.
 */
internal object VideoCallFragmentDidUpdateEngineStatus1_1 : () -> Unit {
    override fun invoke() { }
}
