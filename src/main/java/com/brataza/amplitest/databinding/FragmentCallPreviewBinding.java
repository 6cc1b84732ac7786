/*
 * Abstract data-binding base for the fragment_call_preview layout, exposing ten views and no
 * bindable variables. The static inflate and bind overloads all lead to ViewDataBinding with
 * R.layout.fragment_call_preview, which returns the concrete subclass for that layout. The
 * overloads that take no component use DataBindingUtil's default component. Callers then use the
 * public view fields directly.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.google.android.material.button.MaterialButton;
import com.torririx.oce.OCERendererView;

public abstract class FragmentCallPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView callPreviewLabel;

  @NonNull
  public final TextView camPreviewStatusLabel;

  @NonNull
  public final MaterialButton cameraPreviewButton;

  @NonNull
  public final ImageView closeLocalPreviewButton;

  @NonNull
  public final OCERendererView localRendererView;

  @NonNull
  public final TextView micPreviewStatusLabel;

  @NonNull
  public final MaterialButton microphonePreviewButton;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View placeholderFakeView;

  @NonNull
  public final TextView previewHiddenCamLabel;

  @NonNull
  public final MaterialButton previewJoinTheRoomButton;

  /**
   * The first three arguments go unchanged to ViewDataBinding; each view reference is stored once
   * and never reassigned.
   */
  protected FragmentCallPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView callPreviewLabel, TextView camPreviewStatusLabel, MaterialButton cameraPreviewButton,
      ImageView closeLocalPreviewButton, OCERendererView localRendererView,
      TextView micPreviewStatusLabel, MaterialButton microphonePreviewButton,
      View placeholderFakeView, TextView previewHiddenCamLabel,
      MaterialButton previewJoinTheRoomButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callPreviewLabel = callPreviewLabel;
    this.camPreviewStatusLabel = camPreviewStatusLabel;
    this.cameraPreviewButton = cameraPreviewButton;
    this.closeLocalPreviewButton = closeLocalPreviewButton;
    this.localRendererView = localRendererView;
    this.micPreviewStatusLabel = micPreviewStatusLabel;
    this.microphonePreviewButton = microphonePreviewButton;
    this.placeholderFakeView = placeholderFakeView;
    this.previewHiddenCamLabel = previewHiddenCamLabel;
    this.previewJoinTheRoomButton = previewJoinTheRoomButton;
  }

  @NonNull
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root may be null when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it in one call, attaching it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentCallPreviewBinding>inflateInternal(inflater, R.layout.fragment_call_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, nothing is attached and no layout parameters from a parent apply.
    return ViewDataBinding.<FragmentCallPreviewBinding>inflateInternal(inflater, R.layout.fragment_call_preview, null, false, component);
  }

  @NonNull
  public static FragmentCallPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The concrete class is chosen from the layout id, so the view must be the root of
    // fragment_call_preview.
    return (FragmentCallPreviewBinding)bind(component, view, R.layout.fragment_call_preview);
  }
}
