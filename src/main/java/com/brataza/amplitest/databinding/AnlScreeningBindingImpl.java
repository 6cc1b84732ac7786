/*
 * Concrete binding for anl_screening. mapBindings fills an 11-slot array: slot 0 is the root
 * ConstraintLayout and slots 1 to 10 come from the id table. The constructor hands these to the
 * parent in parameter order, clears the root's tag, registers on the root and marks everything
 * dirty. The layout has no variables or expressions, so executeBindings only consumes the dirty
 * flags.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class AnlScreeningBindingImpl extends AnlScreeningBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the bindings[] indexes cast in the private constructor.
    // Otherwise a view would be cast to the wrong type.
    sViewsWithIds.put(R.id.anlCircularButton, 1);
    sViewsWithIds.put(R.id.anlCircularHintText, 2);
    sViewsWithIds.put(R.id.anlPadCenterButton, 3);
    sViewsWithIds.put(R.id.anlPadContainer, 4);
    sViewsWithIds.put(R.id.anlPadHintText, 5);
    sViewsWithIds.put(R.id.anlPadMinusButton, 6);
    sViewsWithIds.put(R.id.anlPadPlusButton, 7);
    sViewsWithIds.put(R.id.anlProgressBar, 8);
    sViewsWithIds.put(R.id.anlProgressTextView, 9);
    sViewsWithIds.put(R.id.anlPushToTalk, 10);
  }
  // state variables
  private long mDirtyFlags = -1L;

  public AnlScreeningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots: the root plus the ten views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private AnlScreeningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, becomes anlRootView as the last argument, so this class needs no separate
    // mboundView0 field.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Clears the tag mapBindings read from the root, so the view is not mistaken for an unbound
    // tagged view later.
    this.anlRootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag, so this writes a fixed value instead of OR-ing bits together.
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
    // There are no variables, so every id is rejected.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are tracked (_localFieldCount is 0), so there is nothing to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are cleared under the lock, and because no bindings exist nothing else is done
      // with the copy.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
