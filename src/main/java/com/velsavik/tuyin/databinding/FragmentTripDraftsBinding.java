/*
 * Binds the trip-drafts layout, rooted in a NestedScrollView, to typed references for four of its
 * children. Both inflate overloads inflate the layout without attaching it and pass the root to
 * bind. bind looks up each child by id and builds the instance only when all four are found. The
 * fields are final and set once in the private constructor, so a binding stays tied to the view
 * tree it was built from.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class FragmentTripDraftsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bottomTipContainer, draftListContainer and emptyStateContainer are all LinearLayouts, while
   * the only TextView is btnCreateTripPlan.
   */
  @NonNull
  public final LinearLayout bottomTipContainer;

  @NonNull
  public final TextView btnCreateTripPlan;

  @NonNull
  public final LinearLayout draftListContainer;

  @NonNull
  public final LinearLayout emptyStateContainer;

  private FragmentTripDraftsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bottomTipContainer, @NonNull TextView btnCreateTripPlan,
      @NonNull LinearLayout draftListContainer, @NonNull LinearLayout emptyStateContainer) {
    this.rootView = rootView;
    this.bottomTipContainer = bottomTipContainer;
    this.btnCreateTripPlan = btnCreateTripPlan;
    this.draftListContainer = draftListContainer;
    this.emptyStateContainer = emptyStateContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters come from it. Attaching is done by
    // hand below, so with attachToParent true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_trip_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDraftsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups run in field order, and the first null leaves the block through break. A layout
    // missing both draftListContainer and emptyStateContainer therefore reports
    // draftListContainer.
    missingId: {
      id = R.id.bottomTipContainer;
      LinearLayout bottomTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipContainer == null) {
        break missingId;
      }

      id = R.id.btnCreateTripPlan;
      TextView btnCreateTripPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateTripPlan == null) {
        break missingId;
      }

      id = R.id.draftListContainer;
      LinearLayout draftListContainer = ViewBindings.findChildViewById(rootView, id);
      if (draftListContainer == null) {
        break missingId;
      }

      id = R.id.emptyStateContainer;
      LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed. The cast requires the root itself to
      // be a NestedScrollView, otherwise it throws ClassCastException.
      return new FragmentTripDraftsBinding((NestedScrollView) rootView, bottomTipContainer,
          btnCreateTripPlan, draftListContainer, emptyStateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
