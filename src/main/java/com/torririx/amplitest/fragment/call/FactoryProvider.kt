/*
 * Supplies a ViewModelProvider.Factory on demand: the produced owner's default factory if it has
 * one, otherwise the fragment's, which is also used when the owner is null.
 */
package com.torririx.amplitest.fragment.call

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(
    private val ownerProducer: () -> Any?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke() = (ownerProducer() as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
