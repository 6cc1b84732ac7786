/*
 * Declares the typed binding for the video call screen layout. It exposes 27 views as final
 * fields, and four of them are ViewStubProxy wrappers around stubs that are inflated on demand.
 * The inflate and bind overloads all pass R.layout.fragment_video_call to ViewDataBinding, which
 * builds the concrete binding; FragmentVideoCallBindingImpl in this document is the subclass that
 * fills these fields from the views it maps. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.brataza.amplitest.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.torririx.amplitest.gauge.GaugeView;
import com.torririx.oce.OCERendererView;

/**
 * Abstract; the concrete instance is FragmentVideoCallBindingImpl, which supplies every field
 * through the protected constructor.
 */
public abstract class FragmentVideoCallBinding extends ViewDataBinding {
  /**
   * A ViewStubProxy gives access to the stub's layout only after inflation; until then getBinding
   * returns null, which executeBindings in the subclass checks before touching it.
   */
  @NonNull
  public final ViewStubProxy anlLayoutViewStub;

  @NonNull
  public final LinearLayout callActionsLayout;

  @NonNull
  public final MaterialButton cancelQuitButton;

  @NonNull
  public final ImageButton closeCamButton;

  @NonNull
  public final ImageButton closeLocalPreviewButton;

  /**
   * The layout root: the subclass fills it from slot 0 of the mapped views, the slot kept for the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Like the other three stub proxies, this one is created by the subclass around the raw ViewStub
   * and linked to the containing binding there.
   */
  @NonNull
  public final ViewStubProxy dinKeyboardViewStub;

  @NonNull
  public final ViewStubProxy disconnectedHeadsetLayoutViewStub;

  @NonNull
  public final ViewStubProxy errorLayoutViewStub;

  @NonNull
  public final ConstraintLayout gaugeBackground;

  /**
   * Its exact type is taken from the mapped view by a cast, so a layout element of another class
   * fails at construction.
   */
  @NonNull
  public final GaugeView gaugeView;

  /**
   * The local and remote renderer views share one type and are told apart only by their slots in
   * the mapped views (3 and 1).
   */
  @NonNull
  public final OCERendererView localPeerRendererView;

  @NonNull
  public final TextView mutedMicLabel;

  @NonNull
  public final TextView noiseDisclosureText;

  @NonNull
  public final View placeholderFakeView;

  @NonNull
  public final MaterialButton quitButton;

  @NonNull
  public final ExtendedFloatingActionButton quitCallFBA;

  @NonNull
  public final MaterialCardView quitCard;

  @NonNull
  public final TextView quitVideoCallTitle;

  @NonNull
  public final TextView quittingInfoText;

  @NonNull
  public final OCERendererView remotePeerRendererView;

  @NonNull
  public final MaterialButton screeningResultButton;

  @NonNull
  public final MaterialCardView screeningResultCard;

  @NonNull
  public final TextView screeningResultsTitle;

  @NonNull
  public final ImageButton switchMicButton;

  @NonNull
  public final View transparencyLayer;

  @NonNull
  public final TextView waitingHCALabel;

  /**
   * The view parameters are in alphabetical order of field name, not layout order, so a subclass
   * must match each argument to its field by position; _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected FragmentVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy anlLayoutViewStub, LinearLayout callActionsLayout,
      MaterialButton cancelQuitButton, ImageButton closeCamButton,
      ImageButton closeLocalPreviewButton, ConstraintLayout containerLayout,
      ViewStubProxy dinKeyboardViewStub, ViewStubProxy disconnectedHeadsetLayoutViewStub,
      ViewStubProxy errorLayoutViewStub, ConstraintLayout gaugeBackground, GaugeView gaugeView,
      OCERendererView localPeerRendererView, TextView mutedMicLabel, TextView noiseDisclosureText,
      View placeholderFakeView, MaterialButton quitButton,
      ExtendedFloatingActionButton quitCallFBA, MaterialCardView quitCard,
      TextView quitVideoCallTitle, TextView quittingInfoText, OCERendererView remotePeerRendererView,
      MaterialButton screeningResultButton, MaterialCardView screeningResultCard,
      TextView screeningResultsTitle, ImageButton switchMicButton, View transparencyLayer,
      TextView waitingHCALabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anlLayoutViewStub = anlLayoutViewStub;
    this.callActionsLayout = callActionsLayout;
    this.cancelQuitButton = cancelQuitButton;
    this.closeCamButton = closeCamButton;
    this.closeLocalPreviewButton = closeLocalPreviewButton;
    this.containerLayout = containerLayout;
    this.dinKeyboardViewStub = dinKeyboardViewStub;
    this.disconnectedHeadsetLayoutViewStub = disconnectedHeadsetLayoutViewStub;
    this.errorLayoutViewStub = errorLayoutViewStub;
    this.gaugeBackground = gaugeBackground;
    this.gaugeView = gaugeView;
    this.localPeerRendererView = localPeerRendererView;
    this.mutedMicLabel = mutedMicLabel;
    this.noiseDisclosureText = noiseDisclosureText;
    this.placeholderFakeView = placeholderFakeView;
    this.quitButton = quitButton;
    this.quitCallFBA = quitCallFBA;
    this.quitCard = quitCard;
    this.quitVideoCallTitle = quitVideoCallTitle;
    this.quittingInfoText = quittingInfoText;
    this.remotePeerRendererView = remotePeerRendererView;
    this.screeningResultButton = screeningResultButton;
    this.screeningResultCard = screeningResultCard;
    this.screeningResultsTitle = screeningResultsTitle;
    this.switchMicButton = switchMicButton;
    this.transparencyLayer = transparencyLayer;
    this.waitingHCALabel = waitingHCALabel;
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through; the type argument sets the returned type.
    return ViewDataBinding.<FragmentVideoCallBinding>inflateInternal(inflater, R.layout.fragment_video_call, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no container and attachToRoot false.
    return ViewDataBinding.<FragmentVideoCallBinding>inflateInternal(inflater, R.layout.fragment_video_call, null, false, component);
  }

  public static FragmentVideoCallBinding bind(@NonNull View view) {
    // Binds an existing view tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because ViewDataBinding.bind returns the base binding type.
    return (FragmentVideoCallBinding)bind(component, view, R.layout.fragment_video_call);
  }
}
