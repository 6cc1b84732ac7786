/*
 * Shows the title of a Content object in a FAQ card row. The constructor finds the row's views,
 * clears their lookup tags and marks everything dirty. setFaqCardContent stores the object and
 * sets a dirty bit. executeBindings later takes and clears the bits under a lock and writes the
 * title into the text view.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FaqCardRowBindingImpl extends FaqCardRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The open button is found by id and placed in slot 2; slot 0 holds the shimmer root and slot
    // 1 the title text view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.faqCardOpenButton, 2);
  }
  @NonNull
  private final android.widget.TextView mboundView1;
  // state variables
  private long mDirtyFlags = -1L;

  public FaqCardRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FaqCardRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (com.facebook.shimmer.ShimmerFrameLayout) bindings[0]
        );
    this.faqCardRowShimmer.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 forces a full refresh: 0x2 & 0x3 is nonzero, so the next pass calls setText, with null
      // if no content has been set.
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
    // Only id 3 is accepted; any other id changes nothing and returns false. A value that is not a
    // Content throws ClassCastException at the cast.
    if (3 == variableId) {
      setFaqCardContent((com.torririx.amplitest.model.support.section.Content) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFaqCardContent(@Nullable com.torririx.amplitest.model.support.section.Content FaqCardContent) {
    this.mFaqCardContent = FaqCardContent;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
      // Because the flags are copied and cleared under the lock, a setter that runs during this
      // pass sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.torririx.amplitest.model.support.section.Content faqCardContent = mFaqCardContent;
    java.lang.String faqCardContentTitle = null;
    // Either bit triggers the update; after setFaqCardContent alone, 0x1 & 0x3 = 0x1.
    if ((dirtyFlags & 0x3L) != 0) {
        if (faqCardContent != null) {
            faqCardContentTitle = faqCardContent.getTitle();
        }
        // batch finished
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, faqCardContentTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): faqCardContent
      flag 1 (0x2L): null
  flag mapping end*/
}
