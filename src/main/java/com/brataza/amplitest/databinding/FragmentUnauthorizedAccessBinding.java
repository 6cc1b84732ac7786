/*
 * Declares the typed binding for the unauthorized-access layout, with five child views exposed as
 * final fields. Each inflate and bind overload ends in a ViewDataBinding call that receives
 * R.layout.fragment_unauthorized_access, and the data binding library builds the concrete object
 * for that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so the overloads marked deprecated are the ones that take
 * an explicit component.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Abstract: instances come only from the inflate and bind methods below, and never from a direct
 * constructor call.
 */
public abstract class FragmentUnauthorizedAccessBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton callSupportButton;

  @NonNull
  public final MaterialButton learnMoreButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialCardView unvalidatedAccessCard;

  @NonNull
  public final MaterialCardView whoWeAreCard;

  /**
   * Stores the child views as received and hands the component, root and local field count on to
   * ViewDataBinding.
   */
  protected FragmentUnauthorizedAccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton callSupportButton, MaterialButton learnMoreButton,
      ImageView logoImageView, MaterialCardView unvalidatedAccessCard,
      MaterialCardView whoWeAreCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callSupportButton = callSupportButton;
    this.learnMoreButton = learnMoreButton;
    this.logoImageView = logoImageView;
    this.unvalidatedAccessCard = unvalidatedAccessCard;
    this.whoWeAreCard = whoWeAreCard;
  }

  @NonNull
  public static FragmentUnauthorizedAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so all inflation of this layout goes through the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnauthorizedAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the result type; root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<FragmentUnauthorizedAccessBinding>inflateInternal(inflater, R.layout.fragment_unauthorized_access, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnauthorizedAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnauthorizedAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUnauthorizedAccessBinding>inflateInternal(inflater, R.layout.fragment_unauthorized_access, null, false, component);
  }

  public static FragmentUnauthorizedAccessBinding bind(@NonNull View view) {
    // Wraps an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnauthorizedAccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static bind of ViewDataBinding returns the base type, so the result is cast to this
    // binding type.
    return (FragmentUnauthorizedAccessBinding)bind(component, view, R.layout.fragment_unauthorized_access);
  }
}
