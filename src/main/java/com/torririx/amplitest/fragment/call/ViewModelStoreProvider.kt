/*
 * Returns the produced owner's ViewModelStore; if the owner is null or not a ViewModelStoreOwner,
 * the cast throws.
 */
package com.torririx.amplitest.fragment.call

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
