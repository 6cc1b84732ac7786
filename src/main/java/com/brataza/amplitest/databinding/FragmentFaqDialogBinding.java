/*
 * Holds the FAQ detail dialog's close button, description text view and card, plus the Content
 * value currently shown. Subclasses implement setFaqContent to store that value and request a
 * rebind. getFaqContent returns whatever was last stored, or null before any value is set. Static
 * inflate and bind overloads create the binding for the fragment_faq_dialog layout.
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

public abstract class FragmentFaqDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView closeFaqDetailButton;

  @NonNull
  public final android.widget.TextView descriptionDetailTextView;

  @NonNull
  public final com.google.android.material.card.MaterialCardView faqDetailCard;

  /**
   * Marked bindable so property-change notifications can refer to it. Subclasses write this field;
   * this class only reads it.
   */
  @Bindable
  protected com.torririx.amplitest.model.support.section.Content mFaqContent;

  protected FragmentFaqDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView closeFaqDetailButton, android.widget.TextView descriptionDetailTextView, com.google.android.material.card.MaterialCardView faqDetailCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeFaqDetailButton = closeFaqDetailButton;
    this.descriptionDetailTextView = descriptionDetailTextView;
    this.faqDetailCard = faqDetailCard;
  }

  /**
   * The implementation stores the value in mFaqContent and marks the binding dirty so the view
   * reflects the new value.
   */
  public abstract void setFaqContent(@Nullable com.torririx.amplitest.model.support.section.Content faqContent);

  @Nullable
  public com.torririx.amplitest.model.support.section.Content getFaqContent() {
    return mFaqContent;
  }

  @NonNull
  public static FragmentFaqDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFaqDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFaqDialogBinding>inflateInternal(inflater, R.layout.fragment_faq_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFaqDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached root; the caller is responsible for adding it to a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentFaqDialogBinding bind(@NonNull View view) {
    // Falls back to the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFaqDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFaqDialogBinding)bind(component, view, R.layout.fragment_faq_dialog);
  }
}
