/*
 * Binds one row of the faq_card_row layout. It exposes an ImageView, a ShimmerFrameLayout and one
 * bindable value, a support Content. The protected constructor stores the located views. The
 * abstract setter is left to a concrete subclass to store the value and schedule a rebind, while
 * the getter returns the field. The static inflate and bind methods always resolve to
 * R.layout.faq_card_row, through ViewDataBinding.inflateInternal or through the base bind.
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

public abstract class FaqCardRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView faqCardOpenButton;

  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout faqCardRowShimmer;

  @Bindable
  protected com.torririx.amplitest.model.support.section.Content mFaqCardContent;

  /**
   * The two views are matched by position: the open button, then the shimmer container.
   */
  protected FaqCardRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView faqCardOpenButton, com.facebook.shimmer.ShimmerFrameLayout faqCardRowShimmer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faqCardOpenButton = faqCardOpenButton;
    this.faqCardRowShimmer = faqCardRowShimmer;
  }

  /**
   * A concrete subclass decides how a new value is stored and when the views are refreshed.
   */
  public abstract void setFaqCardContent(@Nullable com.torririx.amplitest.model.support.section.Content faqCardContent);

  @Nullable
  public com.torririx.amplitest.model.support.section.Content getFaqCardContent() {
    // Returns null until a value has been set.
    return mFaqCardContent;
  }

  @NonNull
  public static FaqCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FaqCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates faq_card_row and returns the binding created for it.
    return ViewDataBinding.<FaqCardRowBinding>inflateInternal(inflater, R.layout.faq_card_row, root, attachToRoot, component);
  }

  @NonNull
  public static FaqCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The caller attaches getRoot() before the XML layout params apply.
    return inflate(inflater, null, false);
  }

  public static FaqCardRowBinding bind(@NonNull View view) {
    // The view must be the root of a faq_card_row layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FaqCardRowBinding bind(@NonNull View view, @Nullable Object component) {
    // A cast from the general ViewDataBinding type that the base bind returns.
    return (FaqCardRowBinding)bind(component, view, R.layout.faq_card_row);
  }
}
