/*
 * Wraps the support home screen layout so its root and nine child views can be used as typed
 * fields. Callers either inflate the layout through one of the inflate overloads or hand an
 * already inflated view to bind; both paths end in bind. bind looks up each child by id, stops at
 * the first one that is absent, and throws with that id's resource name. Only bind calls the
 * private constructor, so any instance it returns has every field filled.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brataza.amplitest.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Each field is looked up once in bind, so callers read the views directly instead of searching by
 * id.
 */
public final class FragmentSupportHomeBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned by getRoot; bind casts the view it is given to
   * CoordinatorLayout, so a different root type fails with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton callSupportButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final RecyclerView faqCardsRecyclerView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton scheduleCallButton;

  @NonNull
  public final MaterialCardView supportCardView;

  @NonNull
  public final TextView supportGreetingsTextView;

  /**
   * Reached only from bind, after every lookup has succeeded, which is why all fields can be
   * marked non-null.
   */
  private FragmentSupportHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton callSupportButton,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull RecyclerView faqCardsRecyclerView, @NonNull ImageView logoImageView,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton scheduleCallButton,
      @NonNull MaterialCardView supportCardView, @NonNull TextView supportGreetingsTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.callSupportButton = callSupportButton;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.faqCardsRecyclerView = faqCardsRecyclerView;
    this.logoImageView = logoImageView;
    this.materialToolbar = materialToolbar;
    this.scheduleCallButton = scheduleCallButton;
    this.supportCardView = supportCardView;
    this.supportGreetingsTextView = supportGreetingsTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters;
    // attaching is done by hand below, and attachToParent true therefore needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.fragment_support_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in the listed order, and the first miss decides the message: if appBarLayout is
    // found but callSupportButton is not, id still holds R.id.callSupportButton when the block
    // exits.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.callSupportButton;
      MaterialButton callSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (callSupportButton == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.faqCardsRecyclerView;
      RecyclerView faqCardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faqCardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.scheduleCallButton;
      MaterialButton scheduleCallButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCallButton == null) {
        break missingId;
      }

      id = R.id.supportCardView;
      MaterialCardView supportCardView = ViewBindings.findChildViewById(rootView, id);
      if (supportCardView == null) {
        break missingId;
      }

      id = R.id.supportGreetingsTextView;
      TextView supportGreetingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (supportGreetingsTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new FragmentSupportHomeBinding((CoordinatorLayout) rootView, appBarLayout,
          callSupportButton, collapsingToolbarLayout, faqCardsRecyclerView, logoImageView,
          materialToolbar, scheduleCallButton, supportCardView, supportGreetingsTextView);
    }
    // getResourceName turns the numeric id into its "package:type/name" form, so the error names
    // the view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
