package com.torririx.amplitest.fragment.permissions

import android.os.Parcelable
import java.io.Serializable

/**
 * Permission request delegate shared between fragment and caller to trigger parent's actions
 */
interface PermissionRequestDelegate: Serializable, Parcelable {
    /**
     * Fired when the permission request info card is understood by the user
     */
    fun onPermissionRequestUnderstood()

    /**
     * Whether or not the permission associated with the instance being shown was granted
     * @param granted true is granted, otherwise false
     */
    fun onPermissionGranted(granted: Boolean)
}
