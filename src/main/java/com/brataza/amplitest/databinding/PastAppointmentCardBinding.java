/*
 * Declares typed references to the views of the past appointment card layout, plus the static ways
 * to obtain a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.past_appointment_card, and every bind overload ends in ViewDataBinding.bind with the
 * same layout id. Each result is cast to this type. The fields are final and set once in the
 * protected constructor, so callers can reach the card's views without looking them up by id.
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
 * Abstract: instances come from inflate or bind, and a subclass passes the views it found to the
 * protected constructor.
 */
public abstract class PastAppointmentCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView appointmentExtendedDate;

  @NonNull
  public final android.widget.TextView appointmentHourRange;

  @NonNull
  public final com.google.android.material.button.MaterialButton callTheSupportButton;

  @NonNull
  public final android.widget.TextView cardTitleText;

  @NonNull
  public final android.widget.TextView disclaimerScreeningResult;

  @NonNull
  public final android.widget.LinearLayout endingButtonsLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton faqsButton;

  @NonNull
  public final android.widget.LinearLayout hcaLabelLayout;

  @NonNull
  public final android.widget.TextView hcaTextView;

  @NonNull
  public final android.widget.TextView pastAppointmentEndingTextView;

  @NonNull
  public final android.widget.TextView pastScreeningHeadlineText;

  @NonNull
  public final android.widget.TextView performedByInfoText;

  @NonNull
  public final android.widget.LinearLayout resultDetailLayout;

  @NonNull
  public final android.widget.ImageView resultIcon;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final android.view.View resultSeparatorView;

  @NonNull
  public final android.widget.TextView resultText;

  /**
   * This is a card nested inside the card, not the root; the root is held by the parent class.
   */
  @NonNull
  public final com.google.android.material.card.MaterialCardView screeningResultCardView;

  /**
   * Takes the views in the same order the fields are declared. A subclass that swapped two
   * arguments of the same type, such as two TextViews, would still compile and would bind the
   * wrong view to the field.
   */
  protected PastAppointmentCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView appointmentExtendedDate, android.widget.TextView appointmentHourRange, com.google.android.material.button.MaterialButton callTheSupportButton, android.widget.TextView cardTitleText, android.widget.TextView disclaimerScreeningResult, android.widget.LinearLayout endingButtonsLayout, com.google.android.material.button.MaterialButton faqsButton, android.widget.LinearLayout hcaLabelLayout, android.widget.TextView hcaTextView, android.widget.TextView pastAppointmentEndingTextView, android.widget.TextView pastScreeningHeadlineText, android.widget.TextView performedByInfoText, android.widget.LinearLayout resultDetailLayout, android.widget.ImageView resultIcon, android.view.View resultSeparatorView, android.widget.TextView resultText, com.google.android.material.card.MaterialCardView screeningResultCardView) {
    // _localFieldCount sets how many observable fields the parent can track; subclasses here pass
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentExtendedDate = appointmentExtendedDate;
    this.appointmentHourRange = appointmentHourRange;
    this.callTheSupportButton = callTheSupportButton;
    this.cardTitleText = cardTitleText;
    this.disclaimerScreeningResult = disclaimerScreeningResult;
    this.endingButtonsLayout = endingButtonsLayout;
    this.faqsButton = faqsButton;
    this.hcaLabelLayout = hcaLabelLayout;
    this.hcaTextView = hcaTextView;
    this.pastAppointmentEndingTextView = pastAppointmentEndingTextView;
    this.pastScreeningHeadlineText = pastScreeningHeadlineText;
    this.performedByInfoText = performedByInfoText;
    this.resultDetailLayout = resultDetailLayout;
    this.resultIcon = resultIcon;
    this.resultSeparatorView = resultSeparatorView;
    this.resultText = resultText;
    this.screeningResultCardView = screeningResultCardView;
  }

  /**
   * Uses the default component held by DataBindingUtil, which is null unless the app has set one.
   */
  @NonNull
  public static PastAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PastAppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params for the inflated card even when attachToRoot is false; when
    // attachToRoot is true, the card is also added to root.
    return ViewDataBinding.<PastAppointmentCardBinding>inflateInternal(inflater, R.layout.past_appointment_card, root, attachToRoot, component);
  }

  @NonNull
  public static PastAppointmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated detached and without parent layout params until it is
    // added to a group.
    return inflate(inflater, null, false);
  }

  public static PastAppointmentCardBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated. The view must come from past_appointment_card, since
    // bind looks it up by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PastAppointmentCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (PastAppointmentCardBinding)bind(component, view, R.layout.past_appointment_card);
  }
}
