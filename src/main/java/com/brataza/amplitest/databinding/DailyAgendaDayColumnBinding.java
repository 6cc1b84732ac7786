/*
 * Exposes the views of the daily_agenda_day_column layout as typed, non-null final fields, so
 * callers reach a day column's title, subtitle, slot list, footer hint, support button, card and
 * shimmer container without looking views up by id. The static inflate overloads build the view
 * tree from R.layout.daily_agenda_day_column, and the bind overloads wrap a view that was already
 * inflated from that layout. Every overload that takes no component passes
 * DataBindingUtil.getDefaultComponent() and then delegates to the overload that takes one. A
 * subclass supplies the views through the protected constructor and does the binding work.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class DailyAgendaDayColumnBinding extends ViewDataBinding {
  @NonNull
  public final TextView agendaFooterHint;

  @NonNull
  public final MaterialButton callSupportButton;

  @NonNull
  public final TextView dayOfWeekTitle;

  @NonNull
  public final TextView daySubtitle;

  @NonNull
  public final MaterialCardView horizontalAgendaCardContainer;

  /**
   * In the subclass this field receives the layout's root view (bindings[0]), not a child found by
   * id.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerPlaceholderContainer;

  @NonNull
  public final RecyclerView verticalSlotsAgendaRecyclerView;

  /**
   * The views arrive already resolved by the subclass, so this constructor only stores them;
   * _localFieldCount is 0 in the subclass because the layout observes no fields.
   */
  protected DailyAgendaDayColumnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agendaFooterHint, MaterialButton callSupportButton, TextView dayOfWeekTitle,
      TextView daySubtitle, MaterialCardView horizontalAgendaCardContainer,
      ShimmerFrameLayout shimmerPlaceholderContainer, RecyclerView verticalSlotsAgendaRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agendaFooterHint = agendaFooterHint;
    this.callSupportButton = callSupportButton;
    this.dayOfWeekTitle = dayOfWeekTitle;
    this.daySubtitle = daySubtitle;
    this.horizontalAgendaCardContainer = horizontalAgendaCardContainer;
    this.shimmerPlaceholderContainer = shimmerPlaceholderContainer;
    this.verticalSlotsAgendaRecyclerView = verticalSlotsAgendaRecyclerView;
  }

  /**
   * root must be non-null here, and it supplies the layout params; attachToRoot decides whether
   * the new tree is also added to root as a child.
   */
  @NonNull
  public static DailyAgendaDayColumnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyAgendaDayColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DailyAgendaDayColumnBinding>inflateInternal(inflater, R.layout.daily_agenda_day_column, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so any layout params on the root tag are not
   * applied until a caller adds the view to a parent.
   */
  @NonNull
  public static DailyAgendaDayColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DailyAgendaDayColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DailyAgendaDayColumnBinding>inflateInternal(inflater, R.layout.daily_agenda_day_column, null, false, component);
  }

  /**
   * The view must be the root of a daily_agenda_day_column tree; the binding is looked up or
   * created for that layout id.
   */
  public static DailyAgendaDayColumnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DailyAgendaDayColumnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view came from this layout, since bind() resolves the
    // binding by R.layout.daily_agenda_day_column.
    return (DailyAgendaDayColumnBinding)bind(component, view, R.layout.daily_agenda_day_column);
  }
}
