package com.torririx.amplitest.fragment.call

internal class VideoCallFragmentCollapseCameraPreview1_3(private val fragment: VideoCallFragment) : () -> Unit {
    override fun invoke() {
        // Set slot 2 before the check so this animation already counts as ended.
        fragment.allAnimationEnded[2] = true
        fragment.evaluateAllPreviewAnimationsEnded()
    }
}
