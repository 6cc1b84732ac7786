/*
 * Concrete binding for the slot row: it maps views into an array, tracks two dirty bits and writes
 * a Slot's date and times into two text views. Bit 0x1 means hourRangeData changed and bit 0x2
 * means a full invalidate; executeBindings acts when either is set. setHourRangeData, and
 * setVariable with id 5, store the Slot, raise bit 0x1 and call requestRebind. The views are
 * updated later, in executeBindings, which snapshots and clears the flags under a lock, reads
 * start date, start time and end time from the Slot, and passes them to setExtendedDateText and
 * setHourRangeText.
 */
package com.brataza.amplitest.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class DailyAgendaSlotRowBindingImpl extends DailyAgendaSlotRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Indices 1 and 2 are missing on purpose: the constructor reads the two text views from
        // bindings[1] and bindings[2], so they are located by their binding tags rather than by
        // id.
        sViewsWithIds.put(R.id.agendaSlotContainer, 3);
        sViewsWithIds.put(R.id.extendedDateContainer, 4);
        sViewsWithIds.put(R.id.calendarIcon, 5);
        sViewsWithIds.put(R.id.deselectSlotButton, 6);
        sViewsWithIds.put(R.id.hourRangeContainer, 7);
        sViewsWithIds.put(R.id.clockIcon, 8);
    }

    public DailyAgendaSlotRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: root at 0, the two tagged text views at 1 and 2, and the six id'd views at 3 to
        // 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DailyAgendaSlotRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[0]
            );
        // Clears the mapping tags on both text views and the root before setRootTag records this
        // binding on the root.
        this.appointmentExtendedDate.setTag(null);
        this.appointmentHourRange.setTag(null);
        this.shimmerPlaceholderContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate bit; executeBindings masks with 0x3, so it alone
                // forces the Slot's values to be read and rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id for hourRangeData and matches notifyPropertyChanged(5) below; any other id
        // returns false. A non-Slot value with id 5 throws ClassCastException at the cast.
        if (5 == variableId) {
            setHourRangeData((com.torririx.amplitest.model.agenda.Slot) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHourRangeData(@Nullable com.torririx.amplitest.model.agenda.Slot HourRangeData) {
        // The field is assigned outside the lock; only the flag update is synchronized.
        this.mHourRangeData = HourRangeData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners that the bindable hourRangeData changed.
        notifyPropertyChanged(5);
        // Schedules executeBindings instead of updating the views at once, so several sets before
        // the next pass lead to one rebind.
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a setter call during this pass
            // raises a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torririx.amplitest.model.agenda.Slot hourRangeData = mHourRangeData;
        // These stay null when the Slot is null, so both adapters then receive null arguments.
        java.time.LocalTime hourRangeDataStartTime = null;
        java.time.OffsetDateTime hourRangeDataStartDate = null;
        java.time.LocalTime hourRangeDataEndTime = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so the Slot is
        // read; after only setHourRangeData they are 0x1, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                if (hourRangeData != null) {
                    hourRangeDataStartTime = hourRangeData.getStartTime();
                    hourRangeDataStartDate = hourRangeData.getStartDate();
                    hourRangeDataEndTime = hourRangeData.getEndTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The start date goes to appointmentExtendedDate and the start-to-end times go to
            // appointmentHourRange; both calls pass true as their last argument.
            com.torririx.amplitest.adapter.BindingAdaptersKt.setExtendedDateText(this.appointmentExtendedDate, hourRangeDataStartDate, true);
            com.torririx.amplitest.adapter.BindingAdaptersKt.setHourRangeText(this.appointmentHourRange, hourRangeDataStartTime, hourRangeDataEndTime, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hourRangeData
        flag 1 (0x2L): null
    flag mapping end*/
}
