/*
 * Gives typed access to the views of the activity_permissions layout, which here is a single
 * ViewPager2 field set once by the protected constructor. Static factories either inflate the
 * layout or wrap a view that is already inflated. Every inflate overload ends in the four-argument
 * version, which passes R.layout.activity_permissions to ViewDataBinding.inflateInternal. Both
 * bind overloads end in the base bind with the same layout id.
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

public abstract class ActivityPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 permissionPager;

  /**
   * Only subclasses build this. The pager arrives already located, and _localFieldCount tells the
   * base class how many observable fields it must track.
   */
  protected ActivityPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 permissionPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionPager = permissionPager;
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so callers do not have to pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type, so the caller gets this binding class
    // without a cast.
    return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false means no parent layout params are applied, and the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  public static ActivityPermissionsBinding bind(@NonNull View view) {
    // Wraps a view that was inflated elsewhere, so the view must come from the
    // activity_permissions layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPermissionsBinding)bind(component, view, R.layout.activity_permissions);
  }
}
