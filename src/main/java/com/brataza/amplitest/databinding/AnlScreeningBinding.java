/*
 * Gives typed access to eleven views of the anl_screening layout: five MaterialButtons, three
 * TextViews, a ProgressBar and two ConstraintLayouts. Each field is final and is assigned once in
 * the protected constructor, which a subclass calls after it has located the views. The inflate
 * overloads all reach ViewDataBinding.inflateInternal with R.layout.anl_screening, and the bind
 * overloads reach the base bind with the same id. The returned binding therefore always belongs to
 * that layout. No layout variables are declared, so after construction the class only holds view
 * references.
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

public abstract class AnlScreeningBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton anlCircularButton;

  @NonNull
  public final android.widget.TextView anlCircularHintText;

  @NonNull
  public final com.google.android.material.button.MaterialButton anlPadCenterButton;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout anlPadContainer;

  @NonNull
  public final android.widget.TextView anlPadHintText;

  @NonNull
  public final com.google.android.material.button.MaterialButton anlPadMinusButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton anlPadPlusButton;

  @NonNull
  public final android.widget.ProgressBar anlProgressBar;

  @NonNull
  public final android.widget.TextView anlProgressTextView;

  @NonNull
  public final com.google.android.material.button.MaterialButton anlPushToTalk;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout anlRootView;

  /**
   * Parameters are matched by position. Swapping two views of the same type, such as two
   * MaterialButtons, would still compile but would wire the wrong view to the field.
   */
  protected AnlScreeningBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton anlCircularButton, android.widget.TextView anlCircularHintText, com.google.android.material.button.MaterialButton anlPadCenterButton, androidx.constraintlayout.widget.ConstraintLayout anlPadContainer, android.widget.TextView anlPadHintText, com.google.android.material.button.MaterialButton anlPadMinusButton, com.google.android.material.button.MaterialButton anlPadPlusButton, android.widget.ProgressBar anlProgressBar, android.widget.TextView anlProgressTextView, com.google.android.material.button.MaterialButton anlPushToTalk, androidx.constraintlayout.widget.ConstraintLayout anlRootView) {
    // The super call must come first, so the base state exists before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.anlCircularButton = anlCircularButton;
    this.anlCircularHintText = anlCircularHintText;
    this.anlPadCenterButton = anlPadCenterButton;
    this.anlPadContainer = anlPadContainer;
    this.anlPadHintText = anlPadHintText;
    this.anlPadMinusButton = anlPadMinusButton;
    this.anlPadPlusButton = anlPadPlusButton;
    this.anlProgressBar = anlProgressBar;
    this.anlProgressTextView = anlProgressTextView;
    this.anlPushToTalk = anlPushToTalk;
    this.anlRootView = anlRootView;
  }

  @NonNull
  public static AnlScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil, so the common call needs only three
    // arguments.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnlScreeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding class for it, created with
    // the given component.
    return ViewDataBinding.<AnlScreeningBinding>inflateInternal(inflater, R.layout.anl_screening, root, attachToRoot, component);
  }

  @NonNull
  public static AnlScreeningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a container itself. The
    // root's layout params from the XML are not applied until then.
    return inflate(inflater, null, false);
  }

  public static AnlScreeningBinding bind(@NonNull View view) {
    // Use this when the view tree already exists. The view must come from anl_screening, or the
    // base bind cannot produce this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnlScreeningBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type.
    return (AnlScreeningBinding)bind(component, view, R.layout.anl_screening);
  }
}
