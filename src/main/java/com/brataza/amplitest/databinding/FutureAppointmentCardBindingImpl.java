/*
 * Holds the views of the future appointment card and runs the data binding cycle for it, though it
 * has no variables to bind. The public constructor lets mapBindings walk the inflated tree once
 * and fill a 12-slot array: slot 0 is the root card, and slots 1 to 11 are the views whose ids are
 * listed in sViewsWithIds. The private constructor casts those slots into the parent's fields in
 * slot order. mDirtyFlags is the only mutable state, and invalidateAll, hasPendingBindings and
 * executeBindings share it under the instance lock.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FutureAppointmentCardBindingImpl extends FutureAppointmentCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. For example, the view with id
    // joinTheRoomButton is stored at index 7 and passed seventh to the parent constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addToCalendarButton, 1);
    sViewsWithIds.put(R.id.appointmentExtendedDate, 2);
    sViewsWithIds.put(R.id.appointmentHourRange, 3);
    sViewsWithIds.put(R.id.calendarIcon, 4);
    sViewsWithIds.put(R.id.cardTitleText, 5);
    sViewsWithIds.put(R.id.clockIcon, 6);
    sViewsWithIds.put(R.id.joinTheRoomButton, 7);
    sViewsWithIds.put(R.id.missingPermissionsCard, 8);
    sViewsWithIds.put(R.id.screeningDisclaimer, 9);
    sViewsWithIds.put(R.id.screeningInfoText, 10);
    sViewsWithIds.put(R.id.supportInfoText, 11);
  }
  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView0;
  // state variables
  private long mDirtyFlags = -1L;

  public FutureAppointmentCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 12 must equal the highest slot plus one: the 11 ids take slots 1 to 11 and the root
    // takes slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FutureAppointmentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed local fields, so the parent watches nothing. Each cast must
    // match the view's type in the layout, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (com.google.android.material.card.MaterialCardView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        );
    this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag and stands for a full rebind, and requestRebind then schedules
      // executeBindings.
      mDirtyFlags = 0x1L;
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
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are read and cleared under the lock, and no view is updated afterwards.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
