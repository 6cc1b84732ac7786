/*
 * Provides the typed binding for the support_list_row layout. It holds the row's image button and
 * shimmer container, exposes the bound section Result, and offers static factories that either
 * inflate the layout or attach to a view that already exists. All factories pass
 * R.layout.support_list_row to ViewDataBinding's inflateInternal or bind, using the default
 * binding component unless one is given. SupportListRowBindingImpl supplies setSupportSection,
 * which stores the Result and schedules a rebind.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.torririx.amplitest.model.support.section.Result;

@SuppressWarnings("unchecked")
public abstract class SupportListRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView openRowImageButton;

  @NonNull
  public final ShimmerFrameLayout supportSectionRowShimmer;

  @Bindable
  protected Result mSupportSection;

  /**
   * Receives views that the subclass has already located in the inflated hierarchy.
   * _localFieldCount is passed straight to ViewDataBinding, and the subclass passes 0.
   */
  protected SupportListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView openRowImageButton, ShimmerFrameLayout supportSectionRowShimmer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openRowImageButton = openRowImageButton;
    this.supportSectionRowShimmer = supportSectionRowShimmer;
  }

  /**
   * The implementation marks the binding dirty, so the row title is rewritten on the next binding
   * pass.
   */
  public abstract void setSupportSection(@Nullable Result supportSection);

  @Nullable
  public Result getSupportSection() {
    return mSupportSection;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the row is not added to it,
   * which is the usual choice for list adapters.
   */
  @NonNull
  public static SupportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SupportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SupportListRowBinding>inflateInternal(inflater, R.layout.support_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static SupportListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static SupportListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SupportListRowBinding>inflateInternal(inflater, R.layout.support_list_row, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating a new one. The cast assumes the view
   * came from support_list_row.
   */
  public static SupportListRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static SupportListRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (SupportListRowBinding)bind(component, view, R.layout.support_list_row);
  }
}
