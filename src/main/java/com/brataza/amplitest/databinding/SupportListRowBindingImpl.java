/*
 * Binds one support list row. It locates the row's views, keeps a bit set of pending changes and,
 * on each binding pass, writes the current section's title into the row's text view. Both
 * setSupportSection and invalidateAll set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then applies the title. Bit
 * 0x1 marks a new section and bit 0x2 marks a full invalidation, and either bit makes the title be
 * rewritten.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.torririx.amplitest.model.support.section.Result;

public class SupportListRowBindingImpl extends SupportListRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Lists views that have ids but no binding expression. openRowImageButton lands at index 2 of
    // the array that mapBindings fills.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.openRowImageButton, 2);
  }
  // views
  @NonNull
  private final TextView mboundView1;
  // state variables
  private long mDirtyFlags = -1L;

  public SupportListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills 3 slots: index 0 is the shimmer layout, 1 is the title text view and 2 is
    // the image button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SupportListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ShimmerFrameLayout) bindings[0]
        );
    this.mboundView1 = (TextView) bindings[1];
    // Clears the layout tags that were used to find these views. setRootTag then links root to
    // this binding, and invalidateAll schedules the first pass.
    this.mboundView1.setTag(null);
    this.supportSectionRowShimmer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, which leaves only the invalidation bit set. executeBindings
      // treats that bit like a section change through its 0x3 mask.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit that is still set, whether from the setter or from an invalidation, means a
      // binding pass is pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for ids this layout does not declare, so a caller can tell an unknown variable
    // apart from a null value.
    boolean variableSet = true;
    // 6 is the binding id of supportSection
    if (6 == variableId) {
      setSupportSection((Result) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSupportSection(@Nullable Result SupportSection) {
    // The field is stored before the dirty bit is set, so a pass that sees the bit also reads the
    // new section.
    this.mSupportSection = SupportSection;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // This binding tracks no observable fields (local field count 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and resets it under the lock. A change that arrives during this pass sets
      // fresh bits, which cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String supportSectionTitle = null;
    com.torririx.amplitest.model.support.section.Result supportSection = mSupportSection;

    if ((dirtyFlags & 0x3L) != 0) {



                // A null section leaves supportSectionTitle null, so the text view shows no title.
                // For example, flags 0x2 from the constructor with no section set writes a null
                // title.
                if (supportSection != null) {
                    // read supportSection.title
                    supportSectionTitle = supportSection.getTitle();
                }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, supportSectionTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): supportSection
      flag 1 (0x2L): null
    flag mapping end*/
}
