/*
 * Declares typed references to the nine views of the room ready card, plus the static ways to
 * obtain a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.room_ready_card, and every bind overload ends in ViewDataBinding.bind with that layout
 * id. Each result is cast to this type. The fields are final and are set once by the protected
 * constructor that a subclass calls.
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

/**
 * Abstract: a subclass finds the views and passes them in; callers get instances through inflate
 * or bind.
 */
public abstract class RoomReadyCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView cardTitleText;

  @NonNull
  public final android.widget.ImageView centerHeadsetStatusIcon;

  @NonNull
  public final android.widget.TextView hcaTextView;

  @NonNull
  public final android.widget.TextView headlineInfoText;

  @NonNull
  public final android.widget.TextView headsetDisclaimerText;

  /**
   * A LinearLayout group, so its child icons can be shown or hidden together through it.
   */
  @NonNull
  public final android.widget.LinearLayout headsetLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton joinTheRoomButton;

  @NonNull
  public final android.widget.ImageView leftEarphoneIcon;

  @NonNull
  public final android.widget.ImageView rightHeadphonesIcon;

  /**
   * Takes the views in the order the fields are declared. Four TextView and three ImageView
   * arguments share types, so a swapped argument would compile and bind the wrong view to a field.
   */
  protected RoomReadyCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cardTitleText, android.widget.ImageView centerHeadsetStatusIcon, android.widget.TextView hcaTextView, android.widget.TextView headlineInfoText, android.widget.TextView headsetDisclaimerText, android.widget.LinearLayout headsetLayout, com.google.android.material.button.MaterialButton joinTheRoomButton, android.widget.ImageView leftEarphoneIcon, android.widget.ImageView rightHeadphonesIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardTitleText = cardTitleText;
    this.centerHeadsetStatusIcon = centerHeadsetStatusIcon;
    this.hcaTextView = hcaTextView;
    this.headlineInfoText = headlineInfoText;
    this.headsetDisclaimerText = headsetDisclaimerText;
    this.headsetLayout = headsetLayout;
    this.joinTheRoomButton = joinTheRoomButton;
    this.leftEarphoneIcon = leftEarphoneIcon;
    this.rightHeadphonesIcon = rightHeadphonesIcon;
  }

  @NonNull
  public static RoomReadyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomReadyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params; the card is added to root only when attachToRoot is true.
    return ViewDataBinding.<RoomReadyCardBinding>inflateInternal(inflater, R.layout.room_ready_card, root, attachToRoot, component);
  }

  @NonNull
  public static RoomReadyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the card detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  public static RoomReadyCardBinding bind(@NonNull View view) {
    // The view must come from room_ready_card, because bind looks the binding up by that layout
    // id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomReadyCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (RoomReadyCardBinding)bind(component, view, R.layout.room_ready_card);
  }
}
