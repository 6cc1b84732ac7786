package com.torririx.amplitest.fragment.call

internal class VideoCallFragmentCollapseCameraPreview1_4(private val fragment: VideoCallFragment) : () -> Unit {
    override fun invoke() {
        // Set slot 3 before the check so this animation already counts as ended.
        fragment.allAnimationEnded[3] = true
        fragment.evaluateAllPreviewAnimationsEnded()
    }
}
