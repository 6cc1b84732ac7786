/*
 * Exposes the views of the daily_agenda_slot_row layout as typed fields and holds one bindable
 * variable, hourRangeData, a Slot. The subclass turns that Slot into text: its start date feeds
 * appointmentExtendedDate and its start and end times feed appointmentHourRange. Callers set the
 * Slot through the abstract setter and read it back through getHourRangeData. Apart from the
 * variable, the inflate and bind overloads follow the same pattern as the other layouts: inflate
 * builds the tree from R.layout.daily_agenda_slot_row, bind wraps an existing one, and the
 * component-less forms use DataBindingUtil.getDefaultComponent().
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.torririx.amplitest.model.agenda.Slot;

public abstract class DailyAgendaSlotRowBinding extends ViewDataBinding {
  /**
   * The subclass reads this from bindings[3], matched by its id.
   */
  @NonNull
  public final ConstraintLayout agendaSlotContainer;

  /**
   * Filled with the Slot's start date in the subclass's executeBindings.
   */
  @NonNull
  public final TextView appointmentExtendedDate;

  /**
   * Filled with the Slot's start and end times in the subclass's executeBindings.
   */
  @NonNull
  public final TextView appointmentHourRange;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final ImageView deselectSlotButton;

  @NonNull
  public final ConstraintLayout extendedDateContainer;

  @NonNull
  public final ConstraintLayout hourRangeContainer;

  /**
   * This field holds the layout's root view, bindings[0] in the subclass.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerPlaceholderContainer;

  /**
   * Written only by the subclass setter and read during executeBindings; null is allowed and leads
   * to null times and date being passed to the text adapters.
   */
  @Bindable
  protected Slot mHourRangeData;

  /**
   * The nine views must be passed in the declared order; several parameters share a type, so a
   * swap would still compile but wire the wrong view.
   */
  protected DailyAgendaSlotRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout agendaSlotContainer, TextView appointmentExtendedDate,
      TextView appointmentHourRange, ImageView calendarIcon, ImageView clockIcon,
      ImageView deselectSlotButton, ConstraintLayout extendedDateContainer,
      ConstraintLayout hourRangeContainer, ShimmerFrameLayout shimmerPlaceholderContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agendaSlotContainer = agendaSlotContainer;
    this.appointmentExtendedDate = appointmentExtendedDate;
    this.appointmentHourRange = appointmentHourRange;
    this.calendarIcon = calendarIcon;
    this.clockIcon = clockIcon;
    this.deselectSlotButton = deselectSlotButton;
    this.extendedDateContainer = extendedDateContainer;
    this.hourRangeContainer = hourRangeContainer;
    this.shimmerPlaceholderContainer = shimmerPlaceholderContainer;
  }

  /**
   * The implementation stores the Slot, marks it dirty and schedules a rebind, so the text views
   * change on the next binding pass rather than inside this call.
   */
  public abstract void setHourRangeData(@Nullable Slot hourRangeData);

  @Nullable
  public Slot getHourRangeData() {
    // Returns whatever the setter last stored, or null before any call.
    return mHourRangeData;
  }

  /**
   * root must be non-null; attachToRoot controls whether the inflated row is added to it.
   */
  @NonNull
  public static DailyAgendaSlotRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyAgendaSlotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DailyAgendaSlotRowBinding>inflateInternal(inflater, R.layout.daily_agenda_slot_row, root, attachToRoot, component);
  }

  @NonNull
  public static DailyAgendaSlotRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyAgendaSlotRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the row is returned detached.
    return ViewDataBinding.<DailyAgendaSlotRowBinding>inflateInternal(inflater, R.layout.daily_agenda_slot_row, null, false, component);
  }

  public static DailyAgendaSlotRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DailyAgendaSlotRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from daily_agenda_slot_row.
    return (DailyAgendaSlotRowBinding)bind(component, view, R.layout.daily_agenda_slot_row);
  }
}
