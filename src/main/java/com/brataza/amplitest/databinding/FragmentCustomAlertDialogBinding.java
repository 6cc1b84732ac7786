/*
 * Holds typed references to a custom alert dialog's button, info text and title text, and provides
 * inflate and bind factories for its layout. The inflate overloads all end in the four-argument
 * one, which inflates R.layout.fragment_custom_alert_dialog through the base class. The bind
 * overloads end in the two-argument one.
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

public abstract class FragmentCustomAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton alertButton;

  @NonNull
  public final android.widget.TextView customAlertInfoText;

  @NonNull
  public final android.widget.TextView customAlertTitle;

  /**
   * Subclasses pass in the views they have already found. The fields are final, so they stay fixed
   * for the life of the binding.
   */
  protected FragmentCustomAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton alertButton, android.widget.TextView customAlertInfoText, android.widget.TextView customAlertTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertButton = alertButton;
    this.customAlertInfoText = customAlertInfoText;
    this.customAlertTitle = customAlertTitle;
  }

  @NonNull
  public static FragmentCustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomAlertDialogBinding>inflateInternal(inflater, R.layout.fragment_custom_alert_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is not yet in any view hierarchy.
    return inflate(inflater, null, false);
  }

  public static FragmentCustomAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by this layout's id and casts it to this type.
    return (FragmentCustomAlertDialogBinding)bind(component, view, R.layout.fragment_custom_alert_dialog);
  }
}
