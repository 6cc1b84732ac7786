/*
 * Gives typed access to three views of the appointments_header_view layout: a MaterialButton, a
 * MaterialCardView and a TextView. The protected constructor stores them in final fields once. The
 * static inflate methods all end in the four-argument overload, which calls
 * ViewDataBinding.inflateInternal with R.layout.appointments_header_view, and the bind methods
 * pass the same layout id to the base bind. Because the layout has no variables, this class
 * declares no setters.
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

public abstract class AppointmentsHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton goToSettingsButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView missingPermissionsCard;

  @NonNull
  public final android.widget.TextView missingPermissionsTextView;

  /**
   * The three views are matched by position, so a subclass must pass them in this order of button,
   * card and text view.
   */
  protected AppointmentsHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton goToSettingsButton, com.google.android.material.card.MaterialCardView missingPermissionsCard, android.widget.TextView missingPermissionsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goToSettingsButton = goToSettingsButton;
    this.missingPermissionsCard = missingPermissionsCard;
    this.missingPermissionsTextView = missingPermissionsTextView;
  }

  @NonNull
  public static AppointmentsHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentsHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal does the inflation and builds the binding for the layout id.
    return ViewDataBinding.<AppointmentsHeaderViewBinding>inflateInternal(inflater, R.layout.appointments_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static AppointmentsHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attaching. The caller attaches getRoot() where it
    // is needed.
    return inflate(inflater, null, false);
  }

  public static AppointmentsHeaderViewBinding bind(@NonNull View view) {
    // For a view tree that is already inflated. Its root must come from appointments_header_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppointmentsHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // A cast from the general ViewDataBinding that the base bind returns.
    return (AppointmentsHeaderViewBinding)bind(component, view, R.layout.appointments_header_view);
  }
}
