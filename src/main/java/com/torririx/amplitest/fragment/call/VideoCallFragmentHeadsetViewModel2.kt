package com.torririx.amplitest.fragment.call

import androidx.lifecycle.ViewModelProvider
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.viewmodel.provider.HeadsetViewModelProvider

/**
 * Each call builds a new HeadsetViewModelProvider factory; no instance is cached or reused.
 */
internal object VideoCallFragmentHeadsetViewModel2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val context = AmpliTestApplication.getAppContext()
        val factory = HeadsetViewModelProvider(context)
        return factory
    }

}
