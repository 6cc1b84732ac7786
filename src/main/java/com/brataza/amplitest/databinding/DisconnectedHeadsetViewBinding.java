/*
 * Gives typed access to four views of the disconnected_headset_view layout: three ImageViews and
 * one MaterialButton. The protected constructor stores each located view in a final field. Every
 * inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.disconnected_headset_view, and both bind overloads reach the base bind with that id.
 * The result is always a binding for this layout. The layout has no variables, so this class adds
 * no setters or getters beyond the view fields.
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

public abstract class DisconnectedHeadsetViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView centerHeadsetStatusIcon;

  @NonNull
  public final android.widget.ImageView leftEarphoneIcon;

  @NonNull
  public final com.google.android.material.button.MaterialButton resumeButton;

  @NonNull
  public final android.widget.ImageView rightHeadphonesIcon;

  /**
   * Views are matched by position. The three ImageView parameters share a type, so mixing up their
   * order would compile but would point the fields at the wrong icons.
   */
  protected DisconnectedHeadsetViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView centerHeadsetStatusIcon, android.widget.ImageView leftEarphoneIcon, com.google.android.material.button.MaterialButton resumeButton, android.widget.ImageView rightHeadphonesIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerHeadsetStatusIcon = centerHeadsetStatusIcon;
    this.leftEarphoneIcon = leftEarphoneIcon;
    this.resumeButton = resumeButton;
    this.rightHeadphonesIcon = rightHeadphonesIcon;
  }

  @NonNull
  public static DisconnectedHeadsetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DisconnectedHeadsetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The one overload that performs the inflation. The other overloads delegate here.
    return ViewDataBinding.<DisconnectedHeadsetViewBinding>inflateInternal(inflater, R.layout.disconnected_headset_view, root, attachToRoot, component);
  }

  @NonNull
  public static DisconnectedHeadsetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must place the root in a container before
    // the XML layout params take effect.
    return inflate(inflater, null, false);
  }

  public static DisconnectedHeadsetViewBinding bind(@NonNull View view) {
    // The view must be the root of a disconnected_headset_view layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DisconnectedHeadsetViewBinding bind(@NonNull View view, @Nullable Object component) {
    // A cast from the general ViewDataBinding type that the base bind returns.
    return (DisconnectedHeadsetViewBinding)bind(component, view, R.layout.disconnected_headset_view);
  }
}
