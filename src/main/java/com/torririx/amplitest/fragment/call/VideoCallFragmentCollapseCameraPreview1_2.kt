package com.torririx.amplitest.fragment.call

internal class VideoCallFragmentCollapseCameraPreview1_2(private val fragment: VideoCallFragment) : () -> Unit {
    override fun invoke() {
        // Set slot 1 before the check so this animation already counts as ended.
        fragment.allAnimationEnded[1] = true
        fragment.evaluateAllPreviewAnimationsEnded()
    }

}
