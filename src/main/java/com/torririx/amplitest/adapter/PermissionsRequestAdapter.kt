/*
 * Supplies a ViewPager2 with a fixed number of permission pages. Each page is a
 * PermissionRequestFragment built from its position and the one shared delegate.
 */
package com.torririx.amplitest.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torririx.amplitest.fragment.permissions.PermissionRequestDelegate
import com.torririx.amplitest.fragment.permissions.PermissionRequestFragment

class PermissionsRequestAdapter(
    activity: AppCompatActivity,
    private val itemsCount: Int,
    private val permissionRequestDelegate: PermissionRequestDelegate
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = itemsCount

    override fun createFragment(position: Int): Fragment {
        // Every page receives the same delegate instance and differs only by its index.
        return PermissionRequestFragment.newInstance(position, permissionRequestDelegate)
    }
}
