/*
 * Holds references to the three views of the fragment_call_support_dialog layout, whose root is a
 * MaterialCardView. Either inflate overload inflates the layout without attaching it and passes
 * the new root to bind. bind finds each child by id and builds the binding only when all three are
 * present. Otherwise it throws a NullPointerException naming the resource of the first missing id.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brataza.amplitest.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentCallSupportDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton callButton;

  @NonNull
  public final TextView supportNumberTextView;

  private FragmentCallSupportDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton callButton,
      @NonNull TextView supportNumberTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.callButton = callButton;
    this.supportNumberTextView = supportNumberTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallSupportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallSupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated card as the returned view; attaching is done by hand below,
    // and the parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_call_support_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallSupportDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the absent view's id, which
    // skips the constructor.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callButton;
      MaterialButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.supportNumberTextView;
      TextView supportNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (supportNumberTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView.
      return new FragmentCallSupportDialogBinding((MaterialCardView) rootView, backButton,
          callButton, supportNumberTextView);
    }
    // getResourceName turns the int id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
