/*
 * Binds one row of the external_support_list_row layout. It exposes five views and one bindable
 * value, a support Content whose title and description the layout displays. The protected
 * constructor stores the located views. The setter is abstract, so the concrete subclass records
 * the value, marks it dirty and schedules a rebind. The getter returns the stored value, which is
 * null until a value is set. The static inflate and bind methods always resolve to
 * R.layout.external_support_list_row, through ViewDataBinding.inflateInternal or through the base
 * bind.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public abstract class ExternalSupportListRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView brandImage;

  @NonNull
  public final android.widget.ImageView closeCardBtn;

  @NonNull
  public final android.widget.LinearLayout expandableLayout;

  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout externalSupportRowShimmer;

  @NonNull
  public final com.google.android.material.button.MaterialButton goToSupportButton;

  @Bindable
  protected com.torririx.amplitest.model.support.section.Content mExternalSupportContent;

  /**
   * The views are matched by position. The two ImageViews share a type, so their order matters
   * even though a swap would compile.
   */
  protected ExternalSupportListRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView brandImage, android.widget.ImageView closeCardBtn, android.widget.LinearLayout expandableLayout, com.facebook.shimmer.ShimmerFrameLayout externalSupportRowShimmer, com.google.android.material.button.MaterialButton goToSupportButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandImage = brandImage;
    this.closeCardBtn = closeCardBtn;
    this.expandableLayout = expandableLayout;
    this.externalSupportRowShimmer = externalSupportRowShimmer;
    this.goToSupportButton = goToSupportButton;
  }

  /**
   * The concrete subclass stores the value, then sets a dirty bit and requests a rebind, so the
   * displayed text changes on the next binding pass rather than at once.
   */
  public abstract void setExternalSupportContent(@Nullable com.torririx.amplitest.model.support.section.Content externalSupportContent);

  @Nullable
  public com.torririx.amplitest.model.support.section.Content getExternalSupportContent() {
    // Returns the last value given to the setter, or null if none has been set.
    return mExternalSupportContent;
  }

  @NonNull
  public static ExternalSupportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExternalSupportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and builds the matching binding.
    return ViewDataBinding.<ExternalSupportListRowBinding>inflateInternal(inflater, R.layout.external_support_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static ExternalSupportListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the row, for example through a list
    // adapter, before the XML layout params are applied.
    return inflate(inflater, null, false);
  }

  public static ExternalSupportListRowBinding bind(@NonNull View view) {
    // The view must be the root of an external_support_list_row layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExternalSupportListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // A cast from the general ViewDataBinding type.
    return (ExternalSupportListRowBinding)bind(component, view, R.layout.external_support_list_row);
  }
}
