package com.torririx.amplitest.fragment.call

internal class VideoCallFragmentCollapseCameraPreview1_1(private val fragment: VideoCallFragment) : () -> Unit {
    override fun invoke() {
        // Set slot 0 before the check so this animation already counts as ended.
        fragment.allAnimationEnded[0] = true
        fragment.evaluateAllPreviewAnimationsEnded()
    }


}
