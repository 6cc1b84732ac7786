/*
 * Abstract data-binding base for the fragment_booked_support layout. It exposes fourteen view
 * fields and one bindable variable, a Result holding the booked appointment, which the concrete
 * subclass uses to fill the views. The static inflate and bind methods all route through
 * ViewDataBinding, which inflates or binds R.layout.fragment_booked_support and returns the
 * subclass instance the data-binding library creates for that layout. Callers set the appointment
 * with setBookedAppointment and read it back with getBookedAppointment; the views are refreshed on
 * the next binding pass.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.torririx.amplitest.model.appointments.Result;

public abstract class FragmentBookedSupportBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addToCalendarButton;

  @NonNull
  public final MaterialCardView advocateCard;

  @NonNull
  public final TextView appointmentExtendedDate;

  @NonNull
  public final TextView appointmentHourRange;

  @NonNull
  public final LinearLayout bookingLayout;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final TextView hcaCardTitleText;

  @NonNull
  public final ConstraintLayout hcaLabelLayout;

  @NonNull
  public final TextView hcaTextView;

  @NonNull
  public final MaterialCardView missingPermissionsCard;

  @NonNull
  public final TextView recapCardTitleText;

  @NonNull
  public final TextView supportInfoText;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Backing field for the bindable variable. The subclass setter writes it and
   * getBookedAppointment reads it; it stays null until a value is set.
   */
  @Bindable
  protected Result mBookedAppointment;

  /**
   * The first three arguments go unchanged to ViewDataBinding: the binding component, the root
   * view and the count of observed local fields. The remaining arguments are the views, already
   * located, which are stored once and never reassigned.
   */
  protected FragmentBookedSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addToCalendarButton, MaterialCardView advocateCard,
      TextView appointmentExtendedDate, TextView appointmentHourRange, LinearLayout bookingLayout,
      ImageView calendarIcon, ImageView clockIcon, TextView hcaCardTitleText,
      ConstraintLayout hcaLabelLayout, TextView hcaTextView,
      MaterialCardView missingPermissionsCard, TextView recapCardTitleText,
      TextView supportInfoText, MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCalendarButton = addToCalendarButton;
    this.advocateCard = advocateCard;
    this.appointmentExtendedDate = appointmentExtendedDate;
    this.appointmentHourRange = appointmentHourRange;
    this.bookingLayout = bookingLayout;
    this.calendarIcon = calendarIcon;
    this.clockIcon = clockIcon;
    this.hcaCardTitleText = hcaCardTitleText;
    this.hcaLabelLayout = hcaLabelLayout;
    this.hcaTextView = hcaTextView;
    this.missingPermissionsCard = missingPermissionsCard;
    this.recapCardTitleText = recapCardTitleText;
    this.supportInfoText = supportInfoText;
    this.topAppBar = topAppBar;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind;
   * null is accepted.
   */
  public abstract void setBookedAppointment(@Nullable Result BookedAppointment);

  @Nullable
  public Result getBookedAppointment() {
    return mBookedAppointment;
  }

  @NonNull
  public static FragmentBookedSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookedSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload lets callers pass a specific binding component; inflateInternal inflates the
    // layout and binds it in one step.
    return ViewDataBinding.<FragmentBookedSupportBinding>inflateInternal(inflater, R.layout.fragment_booked_support, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookedSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookedSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, but with no parent, so nothing is attached.
    return ViewDataBinding.<FragmentBookedSupportBinding>inflateInternal(inflater, R.layout.fragment_booked_support, null, false, component);
  }

  @NonNull
  public static FragmentBookedSupportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookedSupportBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the concrete binding class from the layout id, so the view must
    // be the root of fragment_booked_support.
    return (FragmentBookedSupportBinding)bind(component, view, R.layout.fragment_booked_support);
  }
}
