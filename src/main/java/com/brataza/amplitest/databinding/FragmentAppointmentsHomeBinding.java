/*
 * Holds typed references to the appointments screen's recycler view, toolbar and swipe-to-refresh
 * container, and provides inflate and bind factories for that layout. Each inflate overload ends
 * in the four-argument one, which inflates R.layout.fragment_appointments_home through the base
 * class. Each bind overload ends in the two-argument one. Subclasses supply the views through the
 * protected constructor.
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

public abstract class FragmentAppointmentsHomeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView appointmentsRecyclerView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar materialToolbar;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefreshContainer;

  /**
   * The subclass passes in views it has already located, so these final fields are set once and
   * never change.
   */
  protected FragmentAppointmentsHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView appointmentsRecyclerView, com.google.android.material.appbar.MaterialToolbar materialToolbar, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefreshContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentsRecyclerView = appointmentsRecyclerView;
    this.materialToolbar = materialToolbar;
    this.swipeToRefreshContainer = swipeToRefreshContainer;
  }

  @NonNull
  public static FragmentAppointmentsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAppointmentsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppointmentsHomeBinding>inflateInternal(inflater, R.layout.fragment_appointments_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppointmentsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static FragmentAppointmentsHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppointmentsHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for the existing view, and the
    // result is cast to this type.
    return (FragmentAppointmentsHomeBinding)bind(component, view, R.layout.fragment_appointments_home);
  }
}
