/*
 * Returns the same fragment it was constructed with on every call.
 */
package com.torririx.amplitest.fragment.call

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
