/*
 * Holds the external support screen's root coordinator layout, its card list, its greeting text
 * and its top app bar. inflate inflates the layout unattached, adds it to the parent if asked,
 * then calls bind. bind looks up each required view by id and either builds the binding or throws
 * an exception naming the first view it could not find.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brataza.amplitest.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentExternalSupportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView externalSupportCardRecyclerView;

  @NonNull
  public final TextView externalSupportGreetingsTextView;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentExternalSupportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView externalSupportCardRecyclerView,
      @NonNull TextView externalSupportGreetingsTextView, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.externalSupportCardRecyclerView = externalSupportCardRecyclerView;
    this.externalSupportGreetingsTextView = externalSupportGreetingsTextView;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so when attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_external_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break, id names exactly the view that was
      // missing. The checks run in this order: list, greeting, toolbar.
      id = R.id.externalSupportCardRecyclerView;
      RecyclerView externalSupportCardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (externalSupportCardRecyclerView == null) {
        break missingId;
      }

      id = R.id.externalSupportGreetingsTextView;
      TextView externalSupportGreetingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (externalSupportGreetingsTextView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; otherwise ClassCastException is
      // thrown.
      return new FragmentExternalSupportBinding((CoordinatorLayout) rootView,
          externalSupportCardRecyclerView, externalSupportGreetingsTextView, topAppBar);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
