package com.torririx.amplitest.viewmodel.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.viewmodel.HeadsetViewModel

/**
 * Builds the HeadsetViewModel on the application it watches the headsets through.
 */
class HeadsetViewModelProvider(private val application: AmpliTestApplication) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return HeadsetViewModel(application) as T
    }
}
