/*
 * Holds direct references to the views of the fragment_book_appointment layout, so callers can
 * reach them without repeated lookups. Either inflate overload inflates the layout and passes the
 * new root to bind. bind looks up nine child views by id and builds the binding only when every
 * one of them is found. If a view is missing, the lookup stops at the first absent id and throws a
 * NullPointerException naming that id's resource. The root must be a CoordinatorLayout, because
 * bind casts it to that type.
 */
package com.brataza.amplitest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentBookAppointmentBinding implements ViewBinding {
  /**
   * The root is private and returned through getRoot, typed as CoordinatorLayout, so callers get
   * the concrete root type without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bookingLayout;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final ImageView hcaIcon;

  @NonNull
  public final ConstraintLayout hcaLabelLayout;

  @NonNull
  public final ShimmerFrameLayout hcaLabelShimmerLayout;

  @NonNull
  public final TextView hcaTextView;

  @NonNull
  public final RecyclerView horizontalDayAgendaRecyclerView;

  @NonNull
  public final MaterialCardView missingPermissionsCard;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentBookAppointmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bookingLayout, @NonNull TextView cardTitleText,
      @NonNull ImageView hcaIcon, @NonNull ConstraintLayout hcaLabelLayout,
      @NonNull ShimmerFrameLayout hcaLabelShimmerLayout, @NonNull TextView hcaTextView,
      @NonNull RecyclerView horizontalDayAgendaRecyclerView,
      @NonNull MaterialCardView missingPermissionsCard, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.bookingLayout = bookingLayout;
    this.cardTitleText = cardTitleText;
    this.hcaIcon = hcaIcon;
    this.hcaLabelLayout = hcaLabelLayout;
    this.hcaLabelShimmerLayout = hcaLabelShimmerLayout;
    this.hcaTextView = hcaTextView;
    this.horizontalDayAgendaRecyclerView = horizontalDayAgendaRecyclerView;
    this.missingPermissionsCard = missingPermissionsCard;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no layout parameters from a parent are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching is done by hand afterwards, so the returned
    // view is the inflated layout itself rather than the parent, which is what bind needs; the
    // parent is still passed so its layout parameters apply to the root.
    View root = inflater.inflate(R.layout.fragment_book_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookAppointmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the code below the block knows
    // which view was missing.
    int id;
    // In this labeled block, each failed lookup breaks out and skips the constructor call; the end
    // of the block is reached only when all nine views are found. The order of the lookups decides
    // which id is reported when several are absent: the first one in this sequence.
    missingId: {
      id = R.id.bookingLayout;
      // findChildViewById searches the descendants of rootView for the id, so the binding only
      // works on a view inflated from this layout.
      LinearLayout bookingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingLayout == null) {
        break missingId;
      }

      id = R.id.cardTitleText;
      TextView cardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleText == null) {
        break missingId;
      }

      id = R.id.hcaIcon;
      ImageView hcaIcon = ViewBindings.findChildViewById(rootView, id);
      if (hcaIcon == null) {
        break missingId;
      }

      id = R.id.hcaLabelLayout;
      ConstraintLayout hcaLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (hcaLabelLayout == null) {
        break missingId;
      }

      id = R.id.hcaLabelShimmerLayout;
      ShimmerFrameLayout hcaLabelShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (hcaLabelShimmerLayout == null) {
        break missingId;
      }

      id = R.id.hcaTextView;
      TextView hcaTextView = ViewBindings.findChildViewById(rootView, id);
      if (hcaTextView == null) {
        break missingId;
      }

      id = R.id.horizontalDayAgendaRecyclerView;
      RecyclerView horizontalDayAgendaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDayAgendaRecyclerView == null) {
        break missingId;
      }

      id = R.id.missingPermissionsCard;
      MaterialCardView missingPermissionsCard = ViewBindings.findChildViewById(rootView, id);
      if (missingPermissionsCard == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws a
      // ClassCastException here instead of the missing-view error.
      return new FragmentBookAppointmentBinding((CoordinatorLayout) rootView, bookingLayout,
          cardTitleText, hcaIcon, hcaLabelLayout, hcaLabelShimmerLayout, hcaTextView,
          horizontalDayAgendaRecyclerView, missingPermissionsCard, topAppBar);
    }
    // The error carries the full resource name, for example "com.brataza.amplitest:id/hcaIcon",
    // rather than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
