/*
 * Fills the FAQ dialog's title text from a Content object. setFaqContent stores the value, sets
 * dirty bit 0x1, notifies property id 4 and then asks for a rebind; invalidateAll sets bit 0x2.
 * executeBindings takes and clears both bits under the lock. When either bit is set, it writes the
 * content's title to the text view in slot 1, and it does not touch the description view or the
 * close button.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FragmentFaqDialogBindingImpl extends FragmentFaqDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The close button and the description view get slots 2 and 3 by id; slot 0 is the card root
    // and slot 1 the title text view.
    sViewsWithIds.put(R.id.closeFaqDetailButton, 2);
    sViewsWithIds.put(R.id.descriptionDetailTextView, 3);
  }
  @NonNull
  private final android.widget.TextView mboundView1;
  // state variables
  private long mDirtyFlags = -1L;

  public FragmentFaqDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentFaqDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (com.google.android.material.card.MaterialCardView) bindings[0]
        );
    // The root card is also faqDetailCard, so its lookup tag is cleared here instead of through a
    // separate root field.
    this.faqDetailCard.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Only id 4 is accepted. Passing a value that is not a Content throws ClassCastException at
    // the cast.
    if (4 == variableId) {
      setFaqContent((com.torririx.amplitest.model.support.section.Content) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFaqContent(@Nullable com.torririx.amplitest.model.support.section.Content FaqContent) {
    this.mFaqContent = FaqContent;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.torririx.amplitest.model.support.section.Content faqContent = mFaqContent;
    java.lang.String faqContentTitle = null;
    // A fresh binding has 0x2, so the title is set to null when no content exists. After
    // setFaqContent the flags are 0x1, and the title comes from getTitle.
    if ((dirtyFlags & 0x3L) != 0) {
        if (faqContent != null) {
            faqContentTitle = faqContent.getTitle();
        }
        // batch finished
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, faqContentTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): faqContent
      flag 1 (0x2L): null
  flag mapping end*/
}
