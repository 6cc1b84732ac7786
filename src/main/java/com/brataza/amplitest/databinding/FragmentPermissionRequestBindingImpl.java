/*
 * Builds the permission request binding over an inflated view tree. The constructor asks
 * mapBindings for nine slots, casts slots 1 to 8 into the superclass's view fields, keeps the
 * ConstraintLayout root from slot 0, then marks the binding dirty. The layout declares no
 * variables or observed fields, so setVariable always returns false and executeBindings only
 * clears the dirty flags.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FragmentPermissionRequestBindingImpl extends FragmentPermissionRequestBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 8 in the same order as the superclass constructor's parameters, which
    // is what lets the casts below line up.
    sViewsWithIds.put(R.id.largeIcon, 1);
    sViewsWithIds.put(R.id.permissionCardView, 2);
    sViewsWithIds.put(R.id.permissionDisclaimer, 3);
    sViewsWithIds.put(R.id.permissionLabelTitle, 4);
    sViewsWithIds.put(R.id.permissionSwitcher, 5);
    sViewsWithIds.put(R.id.permissionTitle, 6);
    sViewsWithIds.put(R.id.permissionUnderstandButton, 7);
    sViewsWithIds.put(R.id.permissionUnderstandingCard, 8);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // state variables
  private long mDirtyFlags = -1L;

  public FragmentPermissionRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: one for the root plus one for each of the eight id-located views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentPermissionRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.google.android.material.card.MaterialCardView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (com.google.android.material.card.MaterialCardView) bindings[8]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough because nothing is bound. It only keeps hasPendingBindings true until
      // the next pass.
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
    // Always false: no observable objects are tracked, so no change ever forces a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
