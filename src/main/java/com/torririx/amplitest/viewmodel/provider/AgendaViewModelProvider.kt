/*
 * Builds any requested view model by reflection, calling its public constructor that takes a
 * NetworkingErrorListener and a String with the stored listener and token.
 */
package com.torririx.amplitest.viewmodel.provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torririx.amplitest.networking.NetworkingErrorListener

class AgendaViewModelProvider(val listener: NetworkingErrorListener, private val token: String) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws NoSuchMethodException if that constructor is missing.
        return modelClass.getConstructor(NetworkingErrorListener::class.java, String::class.java)
            .newInstance(listener, token)
    }
}
