/*
 * Concrete binding for external_support_list_row. mapBindings fills seven slots. Slot 0 is the
 * root ShimmerFrameLayout, slots 1 and 2 are two TextViews that carry no id and are found by their
 * binding tags, and slots 3 to 6 come from sViewsWithIds. Setting the content sets dirty bit 0x1,
 * and invalidateAll sets bit 0x2. executeBindings tests the mask 0x3, so either event copies the
 * content's title into slot 1 and its description into slot 2, with null content clearing both
 * texts.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class ExternalSupportListRowBindingImpl extends ExternalSupportListRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the views with ids are listed, starting at slot 3. Slots 1 and 2 hold the bound text
    // views, which mapBindings finds by tag instead.
    sViewsWithIds.put(R.id.brandImage, 3);
    sViewsWithIds.put(R.id.closeCardBtn, 4);
    sViewsWithIds.put(R.id.expandableLayout, 5);
    sViewsWithIds.put(R.id.goToSupportButton, 6);
  }
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  // state variables
  private long mDirtyFlags = -1L;

  public ExternalSupportListRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root, two tagged text views and four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ExternalSupportListRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root from slot 0 doubles as the parent's externalSupportRowShimmer field.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (com.facebook.shimmer.ShimmerFrameLayout) bindings[0]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        );
    // Each tagged view has its tag cleared after mapping, the root here and the two text views
    // below, so none is read as a binding tag again.
    this.externalSupportRowShimmer.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the flag for a full refresh. It falls inside the 0x3 mask that executeBindings
      // tests, so both texts are rewritten.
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
    // 2 is the same property id this class passes to notifyPropertyChanged. For it the value is
    // cast and stored, and for any other id the method returns false. A value of the wrong type
    // makes the cast throw.
    if (2 == variableId) {
      setExternalSupportContent((com.torririx.amplitest.model.support.section.Content) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The value is stored first, then the dirty bit is set, listeners are notified and a rebind is
   * requested. When executeBindings runs, it reads the new value.
   */
  public void setExternalSupportContent(@Nullable com.torririx.amplitest.model.support.section.Content ExternalSupportContent) {
    this.mExternalSupportContent = ExternalSupportContent;
    synchronized(this) {
      // OR keeps any 0x2 refresh bit that is already pending.
      mDirtyFlags |= 0x1L;
    }
    // Tells property listeners that property 2 changed.
    notifyPropertyChanged(2);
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
    // The field is read once into a local, so both texts in this pass come from the same Content.
    com.torririx.amplitest.model.support.section.Content externalSupportContent = mExternalSupportContent;
    java.lang.String externalSupportContentTitle = null;
    java.lang.String externalSupportContentDescription = null;
    // 0x3 covers both the content bit 0x1 and the refresh bit 0x2. For example, flags of 0x1 after
    // a setter call give 0x1 & 0x3 = 0x1, which is non-zero, so the texts update.
    if ((dirtyFlags & 0x3L) != 0) {
        // When the content is null, the title and description stay null, and both TextViews are
        // set to null text.
        if (externalSupportContent != null) {
            externalSupportContentTitle = externalSupportContent.getTitle();
            externalSupportContentDescription = externalSupportContent.getDescription();
        }
        // batch finished
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, externalSupportContentTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, externalSupportContentDescription);
    }
  }
  /* flag mapping
      flag 0 (0x1L): externalSupportContent
      flag 1 (0x2L): null
  flag mapping end*/
}
