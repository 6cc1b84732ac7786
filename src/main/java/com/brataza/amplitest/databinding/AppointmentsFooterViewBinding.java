/*
 * Gives typed access to the appointments_footer_view layout, which here exposes one
 * MaterialButton. The constructor stores the located button. The static methods either inflate the
 * layout through ViewDataBinding.inflateInternal or wrap an existing view through the base bind,
 * and both always use R.layout.appointments_footer_view.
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

public abstract class AppointmentsFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton visitFAQs;

  /**
   * Subclasses pass the located button. _localFieldCount tells the base class how many observables
   * it must watch.
   */
  protected AppointmentsFooterViewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton visitFAQs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.visitFAQs = visitFAQs;
  }

  @NonNull
  public static AppointmentsFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component for callers who have none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentsFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only overload that does the inflation work. The others delegate here.
    return ViewDataBinding.<AppointmentsFooterViewBinding>inflateInternal(inflater, R.layout.appointments_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static AppointmentsFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root still has to be added to a container.
    return inflate(inflater, null, false);
  }

  public static AppointmentsFooterViewBinding bind(@NonNull View view) {
    // The view must be the root of an appointments_footer_view layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppointmentsFooterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast from the general ViewDataBinding type that the base bind returns.
    return (AppointmentsFooterViewBinding)bind(component, view, R.layout.appointments_footer_view);
  }
}
