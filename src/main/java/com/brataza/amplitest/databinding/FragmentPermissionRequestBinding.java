/*
 * Holds typed references to the eight views of the permission request screen: two cards, an icon,
 * three text views, a switch and a confirm button. Subclasses find these views and pass them in
 * through the protected constructor. The static inflate overloads all end in the four-argument
 * one, which inflates R.layout.fragment_permission_request through the base class. Both bind
 * overloads end in the two-argument one, which attaches a binding to a view that is already
 * inflated.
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

public abstract class FragmentPermissionRequestBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView largeIcon;

  @NonNull
  public final com.google.android.material.card.MaterialCardView permissionCardView;

  @NonNull
  public final android.widget.TextView permissionDisclaimer;

  @NonNull
  public final android.widget.TextView permissionLabelTitle;

  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial permissionSwitcher;

  @NonNull
  public final android.widget.TextView permissionTitle;

  @NonNull
  public final com.google.android.material.button.MaterialButton permissionUnderstandButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView permissionUnderstandingCard;

  /**
   * The argument order must match the order in which the subclass passes its views. A mismatch
   * would either fail a cast in the subclass or connect the wrong view to a field of the same
   * type, such as swapping two of the three TextView fields.
   */
  protected FragmentPermissionRequestBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView largeIcon, com.google.android.material.card.MaterialCardView permissionCardView, android.widget.TextView permissionDisclaimer, android.widget.TextView permissionLabelTitle, com.google.android.material.switchmaterial.SwitchMaterial permissionSwitcher, android.widget.TextView permissionTitle, com.google.android.material.button.MaterialButton permissionUnderstandButton, com.google.android.material.card.MaterialCardView permissionUnderstandingCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.largeIcon = largeIcon;
    this.permissionCardView = permissionCardView;
    this.permissionDisclaimer = permissionDisclaimer;
    this.permissionLabelTitle = permissionLabelTitle;
    this.permissionSwitcher = permissionSwitcher;
    this.permissionTitle = permissionTitle;
    this.permissionUnderstandButton = permissionUnderstandButton;
    this.permissionUnderstandingCard = permissionUnderstandingCard;
  }

  @NonNull
  public static FragmentPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionRequestBinding>inflateInternal(inflater, R.layout.fragment_permission_request, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  public static FragmentPermissionRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermissionRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the base class for the binding of a view inflated from this layout and casts the result
    // to this type.
    return (FragmentPermissionRequestBinding)bind(component, view, R.layout.fragment_permission_request);
  }
}
