/*
 * Concrete binding for the past appointment card; it fills the parent's view fields but binds no
 * data. The public constructor calls mapBindings, which fills an 18-slot array with the root card
 * at slot 0 and the 17 views listed in sViewsWithIds at slots 1 to 17. The private constructor
 * then casts each slot to its view type for the parent. mDirtyFlags is the only mutable state;
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class PastAppointmentCardBindingImpl extends PastAppointmentCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow this list. For example, resultIcon goes to index 14 and is cast to
    // ImageView as the fourteenth view argument.
    sViewsWithIds.put(R.id.appointmentExtendedDate, 1);
    sViewsWithIds.put(R.id.appointmentHourRange, 2);
    sViewsWithIds.put(R.id.callTheSupportButton, 3);
    sViewsWithIds.put(R.id.cardTitleText, 4);
    sViewsWithIds.put(R.id.disclaimerScreeningResult, 5);
    sViewsWithIds.put(R.id.endingButtonsLayout, 6);
    sViewsWithIds.put(R.id.faqsButton, 7);
    sViewsWithIds.put(R.id.hcaLabelLayout, 8);
    sViewsWithIds.put(R.id.hcaTextView, 9);
    sViewsWithIds.put(R.id.pastAppointmentEndingTextView, 10);
    sViewsWithIds.put(R.id.pastScreeningHeadlineText, 11);
    sViewsWithIds.put(R.id.performedByInfoText, 12);
    sViewsWithIds.put(R.id.resultDetailLayout, 13);
    sViewsWithIds.put(R.id.resultIcon, 14);
    sViewsWithIds.put(R.id.resultSeparatorView, 15);
    sViewsWithIds.put(R.id.resultText, 16);
    sViewsWithIds.put(R.id.screeningResultCardView, 17);
  }
  // views
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView0;
  // state variables
  private long mDirtyFlags = -1L;

  public PastAppointmentCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is the 17 listed ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private PastAppointmentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.view.View) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (com.google.android.material.card.MaterialCardView) bindings[17]
        );
    // Slot 0 is the root card itself. Its tag is cleared after mapBindings has matched on it, and
    // setRootTag then tags the root with this binding so the binding can be found again from the
    // view.
    this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so hasPendingBindings returns true until the first scheduled pass
    // clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag this binding uses and means a full rebind. It replaces the all-ones
      // start value of -1L.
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
    // Stores nothing and returns false for every variable id, telling the caller the variable was
    // not accepted.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so a change is never reported and no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under the lock means that a flag set by a later invalidateAll stays set
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
