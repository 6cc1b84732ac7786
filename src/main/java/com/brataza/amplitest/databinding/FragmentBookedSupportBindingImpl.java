/*
 * Concrete binding for fragment_booked_support that writes a booked appointment's start date, hour
 * range and hca name into three text views. The constructor maps the layout's views into an array,
 * passes them to the abstract parent, marks all bindings dirty and requests a rebind.
 * setBookedAppointment and setVariable record changes as bits in mDirtyFlags. executeBindings
 * later takes those bits under the lock, reads the appointment's nested fields with null checks
 * and passes the values to binding adapters. Changes to observed fields are ignored, because
 * onFieldChange always returns false.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.appointments.Result;

public class FragmentBookedSupportBindingImpl extends FragmentBookedSupportBinding  {

    /**
     * The layout has no included layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 0 to 3 are not listed here: they
        // hold the root and the three text views that receive bound values, and the constructor
        // clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 4);
        sViewsWithIds.put(R.id.bookingLayout, 5);
        sViewsWithIds.put(R.id.missingPermissionsCard, 6);
        sViewsWithIds.put(R.id.recapCardTitleText, 7);
        sViewsWithIds.put(R.id.calendarIcon, 8);
        sViewsWithIds.put(R.id.clockIcon, 9);
        sViewsWithIds.put(R.id.supportInfoText, 10);
        sViewsWithIds.put(R.id.addToCalendarButton, 11);
        sViewsWithIds.put(R.id.advocateCard, 12);
        sViewsWithIds.put(R.id.hcaCardTitleText, 13);
        sViewsWithIds.put(R.id.hcaLabelLayout, 14);
    }
    /**
     * The CoordinatorLayout root, taken from slot 0; it is held so its tag can be cleared.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentBookedSupportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, covering slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentBookedSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 declares no observed local fields, which matches onFieldChange ignoring every
        // change. The casts map slots back to constructor order; for example, slot 11 becomes
        // addToCalendarButton and slot 4 becomes topAppBar.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        // Clears the marker tags that mapBindings used to locate these views, leaving their tags
        // null.
        this.appointmentExtendedDate.setTag(null);
        this.appointmentHourRange.setTag(null);
        this.hcaTextView.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup of the binding for
        // that view finds this instance.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass fills the views even before an
        // appointment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the catch-all flag. Combined with the 0x3 mask in
                // executeBindings, it forces every view to be written again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled, the same id that notifyPropertyChanged uses for the
        // appointment. Any other id makes the method return false, so the caller can tell the
        // value was not applied.
        if (1 == variableId) {
            setBookedAppointment((com.torririx.amplitest.model.appointments.Result) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBookedAppointment(@Nullable Result BookedAppointment) {
        // The field is written before the flag is set, so a rebind triggered by the flag sees the
        // new value.
        this.mBookedAppointment = BookedAppointment;
        synchronized(this) {
            // Flag 0 marks the appointment as changed; OR keeps any other pending bits set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for property 1.
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings rather than running it right away, so several
        // setter calls in a row are handled by one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a setter that runs during this
        // pass sets a fresh bit and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hcaNameHcaSurname = null;
        java.time.OffsetDateTime dateTimeStartDate = null;
        java.time.LocalTime dateTimeStartTime = null;
        java.time.LocalTime dateTimeEndTime = null;
        com.torririx.amplitest.model.appointments.Result bookedAppointment = mBookedAppointment;
        java.lang.String hcaName = null;
        java.lang.String hcaSurname = null;
        com.torririx.amplitest.model.appointments.DateTime dateTime = null;
        com.torririx.amplitest.model.appointments.Hca hca = null;

        // The 0x3 mask covers both flags, so either a new appointment or invalidateAll causes the
        // fields to be read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each level is checked for null before its getters run; when the appointment is
                // null, every local stays null.
                if (bookedAppointment != null) {
                    // read bookedAppointment.dateTime
                    dateTime = bookedAppointment.getDateTime();
                    // read bookedAppointment.hca
                    hca = bookedAppointment.getHca();
                }


                if (dateTime != null) {
                    // read bookedAppointment.dateTime.startDate
                    dateTimeStartDate = dateTime.getStartDate();
                    // read bookedAppointment.dateTime.startTime
                    dateTimeStartTime = dateTime.getStartTime();
                    // read bookedAppointment.dateTime.endTime
                    dateTimeEndTime = dateTime.getEndTime();
                }
                if (hca != null) {
                    // read bookedAppointment.hca.name
                    hcaName = hca.getName();
                    // read bookedAppointment.hca.surname
                    hcaSurname = hca.getSurname();
                }


                // read bookedAppointment.hca.name + " "
                hcaNameHcaSurname = (hcaName) + (" ");


                // read (bookedAppointment.hca.name + " ") + (bookedAppointment.hca.surname)
                hcaNameHcaSurname = hcaNameHcaSurname + hcaSurname;
        }
        // Same mask as above: the views are written only on a pass where at least one flag was
        // set.
        if ((dirtyFlags & 0x3L) != 0) {

            // Both project adapters receive the trailing true as an extra argument. The start date
            // fills the extended date text, and the start and end times fill the hour range; the
            // values are null when the appointment or its dateTime is null.
            com.torririx.amplitest.adapter.BindingAdaptersKt.setExtendedDateText(this.appointmentExtendedDate, dateTimeStartDate, true);
            com.torririx.amplitest.adapter.BindingAdaptersKt.setHourRangeText(this.appointmentHourRange, dateTimeStartTime, dateTimeEndTime, true);
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hcaTextView, hcaNameHcaSurname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bookedAppointment
        flag 1 (0x2L): null
    flag mapping end*/
}
