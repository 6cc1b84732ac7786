/*
 * Declares the typed binding for the future appointment card layout, exposing eleven child views
 * such as buttons, icons and text lines as final fields. Every inflate and bind overload ends in a
 * ViewDataBinding call that receives R.layout.future_appointment_card, and the data binding
 * library builds the concrete binding for that id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones let a caller choose the
 * component.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Abstract; instances come from the inflate and bind methods, not from direct construction.
 */
public abstract class FutureAppointmentCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addToCalendarButton;

  @NonNull
  public final TextView appointmentExtendedDate;

  @NonNull
  public final TextView appointmentHourRange;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final MaterialButton joinTheRoomButton;

  @NonNull
  public final MaterialCardView missingPermissionsCard;

  @NonNull
  public final TextView screeningDisclaimer;

  @NonNull
  public final TextView screeningInfoText;

  @NonNull
  public final TextView supportInfoText;

  /**
   * View parameters follow the alphabetical order of the fields, so a subclass must pass them in
   * that order; the component, root and local field count go to ViewDataBinding.
   */
  protected FutureAppointmentCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addToCalendarButton, TextView appointmentExtendedDate,
      TextView appointmentHourRange, ImageView calendarIcon, TextView cardTitleText,
      ImageView clockIcon, MaterialButton joinTheRoomButton,
      MaterialCardView missingPermissionsCard, TextView screeningDisclaimer,
      TextView screeningInfoText, TextView supportInfoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCalendarButton = addToCalendarButton;
    this.appointmentExtendedDate = appointmentExtendedDate;
    this.appointmentHourRange = appointmentHourRange;
    this.calendarIcon = calendarIcon;
    this.cardTitleText = cardTitleText;
    this.clockIcon = clockIcon;
    this.joinTheRoomButton = joinTheRoomButton;
    this.missingPermissionsCard = missingPermissionsCard;
    this.screeningDisclaimer = screeningDisclaimer;
    this.screeningInfoText = screeningInfoText;
    this.supportInfoText = supportInfoText;
  }

  @NonNull
  public static FutureAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and funnels into the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FutureAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through as given; the type argument sets the returned type.
    return ViewDataBinding.<FutureAppointmentCardBinding>inflateInternal(inflater, R.layout.future_appointment_card, root, attachToRoot, component);
  }

  @NonNull
  public static FutureAppointmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the card with no container and without attaching it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FutureAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null container and attachToRoot false mean the caller must add the root to a parent
    // itself.
    return ViewDataBinding.<FutureAppointmentCardBinding>inflateInternal(inflater, R.layout.future_appointment_card, null, false, component);
  }

  public static FutureAppointmentCardBinding bind(@NonNull View view) {
    // Binds a card view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FutureAppointmentCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, hence the cast to this card's binding type.
    return (FutureAppointmentCardBinding)bind(component, view, R.layout.future_appointment_card);
  }
}
