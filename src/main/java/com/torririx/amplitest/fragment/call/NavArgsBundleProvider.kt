/*
 * Returns the fragment's arguments Bundle, read when invoked; if the arguments are null it throws
 * IllegalStateException naming the fragment.
 */
package com.torririx.amplitest.fragment.call

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
