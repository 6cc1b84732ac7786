/*
 * Gives a PermissionRequestDelegate whose callbacks do nothing but which is also Parcelable, so
 * subclasses can override just the callbacks they need and the object can still be handed around
 * as a Parcelable. The parcel form holds one int that is written and then read back, and no
 * subclass state goes into it.
 */
package com.torririx.amplitest

import android.os.Parcel
import android.os.Parcelable

import com.torririx.amplitest.fragment.permissions.PermissionRequestDelegate

open class PermissionRequestedDelegateParcelized() : PermissionRequestDelegate, Parcelable {
    override fun onPermissionRequestUnderstood() {}
    override fun onPermissionGranted(granted: Boolean) {}

    constructor(parcel: Parcel) : this() {
        // The value is read and dropped only to keep the read position matched with the single
        // writeInt in writeToParcel.
        parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PermissionRequestedDelegateParcelized> {
        override fun createFromParcel(parcel: Parcel): PermissionRequestedDelegateParcelized {
            // This always builds the base class, so an object rebuilt from a parcel has the no-op
            // callbacks and not a subclass's overrides.
            return PermissionRequestedDelegateParcelized(parcel)
        }

        override fun newArray(size: Int): Array<PermissionRequestedDelegateParcelized?> {
            return arrayOfNulls(size)
        }
    }
}
