/*
 * Binding type for the placeholder appointment card; it exposes no views beyond the root kept by
 * the parent class. The inflate overloads end in inflateInternal with
 * R.layout.placeholder_appointment_card. The bind overloads end in ViewDataBinding.bind with the
 * same id, and each result is cast to this type.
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

public abstract class PlaceholderAppointmentCardBinding extends ViewDataBinding {
  /**
   * Takes only the count of observed fields, because there are no child views to hand over.
   */
  protected PlaceholderAppointmentCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PlaceholderAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlaceholderAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params; the card is added to root only when attachToRoot is true.
    return ViewDataBinding.<PlaceholderAppointmentCardBinding>inflateInternal(inflater, R.layout.placeholder_appointment_card, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceholderAppointmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the card detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static PlaceholderAppointmentCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceholderAppointmentCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (PlaceholderAppointmentCardBinding)bind(component, view, R.layout.placeholder_appointment_card);
  }
}
