/*
 * Exposes the views of the din_keyboard layout as typed, non-null final fields so callers can
 * attach listeners and set text directly. The layout holds ten MaterialButtons named dinZero to
 * dinNine, plain Buttons delDINButton and okDINButton, a push-to-talk MaterialButton, a progress
 * bar with its text view, three entered-digit text views with their containers, a hint text view,
 * four LinearLayout rows and three divider Views. It declares no bindable variables, so all
 * updates come from callers writing to these fields. The inflate overloads build the tree from
 * R.layout.din_keyboard, and the bind overloads wrap an already-inflated one.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;
import com.google.android.material.button.MaterialButton;

public abstract class DinKeyboardBinding extends ViewDataBinding {
  /**
   * A plain Button, unlike the digit keys, which are MaterialButtons.
   */
  @NonNull
  public final Button delDINButton;

  @NonNull
  public final MaterialButton dinEight;

  @NonNull
  public final MaterialButton dinFive;

  @NonNull
  public final MaterialButton dinFour;

  /**
   * This is the layout's root view; the subclass passes bindings[0] here.
   */
  @NonNull
  public final ConstraintLayout dinKeyboardContainer;

  @NonNull
  public final LinearLayout dinKeyboardHeader;

  @NonNull
  public final MaterialButton dinNine;

  @NonNull
  public final MaterialButton dinOne;

  /**
   * Paired with dinProgressTextView; neither is written by this binding, so callers drive both.
   */
  @NonNull
  public final ProgressBar dinProgressBar;

  @NonNull
  public final TextView dinProgressTextView;

  @NonNull
  public final MaterialButton dinPushToTalk;

  @NonNull
  public final MaterialButton dinSeven;

  @NonNull
  public final MaterialButton dinSix;

  @NonNull
  public final MaterialButton dinThree;

  @NonNull
  public final MaterialButton dinTwo;

  @NonNull
  public final MaterialButton dinZero;

  /**
   * One of three container and text pairs (first, second, third) for the entered digits.
   */
  @NonNull
  public final ConstraintLayout firstDigitContainer;

  @NonNull
  public final TextView firstEnteredDigit;

  @NonNull
  public final LinearLayout firstRow;

  /**
   * Typed as a bare View, like secondDivider and thirdDivider.
   */
  @NonNull
  public final View firstRowDivider;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final TextView hintTextView;

  /**
   * A plain Button, like delDINButton.
   */
  @NonNull
  public final Button okDINButton;

  @NonNull
  public final ConstraintLayout secondDigitContainer;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView secondEnteredDigit;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final ConstraintLayout thirdDigitContainer;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final TextView thirdEnteredDigit;

  @NonNull
  public final LinearLayout thirdRow;

  /**
   * The 31 views arrive in alphabetical parameter order, not layout order, so the subclass must
   * pick each array index to match. Many parameters share the MaterialButton, LinearLayout or
   * TextView type, so passing two of them swapped still compiles but binds the wrong key or row.
   */
  protected DinKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button delDINButton, MaterialButton dinEight, MaterialButton dinFive, MaterialButton dinFour,
      ConstraintLayout dinKeyboardContainer, LinearLayout dinKeyboardHeader,
      MaterialButton dinNine, MaterialButton dinOne, ProgressBar dinProgressBar,
      TextView dinProgressTextView, MaterialButton dinPushToTalk, MaterialButton dinSeven,
      MaterialButton dinSix, MaterialButton dinThree, MaterialButton dinTwo,
      MaterialButton dinZero, ConstraintLayout firstDigitContainer, TextView firstEnteredDigit,
      LinearLayout firstRow, View firstRowDivider, LinearLayout fourthRow, TextView hintTextView,
      Button okDINButton, ConstraintLayout secondDigitContainer, View secondDivider,
      TextView secondEnteredDigit, LinearLayout secondRow, ConstraintLayout thirdDigitContainer,
      View thirdDivider, TextView thirdEnteredDigit, LinearLayout thirdRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delDINButton = delDINButton;
    this.dinEight = dinEight;
    this.dinFive = dinFive;
    this.dinFour = dinFour;
    this.dinKeyboardContainer = dinKeyboardContainer;
    this.dinKeyboardHeader = dinKeyboardHeader;
    this.dinNine = dinNine;
    this.dinOne = dinOne;
    this.dinProgressBar = dinProgressBar;
    this.dinProgressTextView = dinProgressTextView;
    this.dinPushToTalk = dinPushToTalk;
    this.dinSeven = dinSeven;
    this.dinSix = dinSix;
    this.dinThree = dinThree;
    this.dinTwo = dinTwo;
    this.dinZero = dinZero;
    this.firstDigitContainer = firstDigitContainer;
    this.firstEnteredDigit = firstEnteredDigit;
    this.firstRow = firstRow;
    this.firstRowDivider = firstRowDivider;
    this.fourthRow = fourthRow;
    this.hintTextView = hintTextView;
    this.okDINButton = okDINButton;
    this.secondDigitContainer = secondDigitContainer;
    this.secondDivider = secondDivider;
    this.secondEnteredDigit = secondEnteredDigit;
    this.secondRow = secondRow;
    this.thirdDigitContainer = thirdDigitContainer;
    this.thirdDivider = thirdDivider;
    this.thirdEnteredDigit = thirdEnteredDigit;
    this.thirdRow = thirdRow;
  }

  /**
   * root must be non-null; attachToRoot decides whether the keyboard is added to it.
   */
  @NonNull
  public static DinKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DinKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the four-argument form without a parent, both using
    // R.layout.din_keyboard.
    return ViewDataBinding.<DinKeyboardBinding>inflateInternal(inflater, R.layout.din_keyboard, root, attachToRoot, component);
  }

  @NonNull
  public static DinKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DinKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller must add the keyboard to a container.
    return ViewDataBinding.<DinKeyboardBinding>inflateInternal(inflater, R.layout.din_keyboard, null, false, component);
  }

  /**
   * The view must be the root of a din_keyboard tree.
   */
  public static DinKeyboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DinKeyboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this view was made from din_keyboard.
    return (DinKeyboardBinding)bind(component, view, R.layout.din_keyboard);
  }
}
