/*
 * Binds the fragment_second layout. inflate loads it and bind finds its six CardViews by id under
 * a NestedScrollView root, storing them in final public fields with the root that getRoot returns.
 * Lookups run in a fixed order. The first absent id ends binding with a NullPointerException
 * naming that id, so every card must exist in the layout for a binding to be created.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class FragmentSecondBinding implements ViewBinding {
  /**
   * The incoming root is cast to NestedScrollView in bind; a layout with another root class fails
   * with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * These six fields are set once by the constructor and all point into the same inflated tree.
   */
  @NonNull
  public final CardView cardFootprintMap;

  @NonNull
  public final CardView cardTravelTips;

  @NonNull
  public final CardView cardTripDrafts;

  @NonNull
  public final CardView cardTripPlanner;

  @NonNull
  public final CardView cardVisitHistory;

  @NonNull
  public final CardView cardWeather;

  private FragmentSecondBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardFootprintMap, @NonNull CardView cardTravelTips,
      @NonNull CardView cardTripDrafts, @NonNull CardView cardTripPlanner,
      @NonNull CardView cardVisitHistory, @NonNull CardView cardWeather) {
    this.rootView = rootView;
    this.cardFootprintMap = cardFootprintMap;
    this.cardTravelTips = cardTravelTips;
    this.cardTripDrafts = cardTripDrafts;
    this.cardTripPlanner = cardTripPlanner;
    this.cardVisitHistory = cardVisitHistory;
    this.cardWeather = cardWeather;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated root comes back for bind; a given parent still shapes its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_second, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a break leaves this block it holds the identifier
    // that was not found.
    missingId: {
      id = R.id.cardFootprintMap;
      // findChildViewById returns null for an absent id. A view that exists but is not a CardView
      // throws ClassCastException on this assignment.
      CardView cardFootprintMap = ViewBindings.findChildViewById(rootView, id);
      if (cardFootprintMap == null) {
        break missingId;
      }

      id = R.id.cardTravelTips;
      CardView cardTravelTips = ViewBindings.findChildViewById(rootView, id);
      if (cardTravelTips == null) {
        break missingId;
      }

      id = R.id.cardTripDrafts;
      CardView cardTripDrafts = ViewBindings.findChildViewById(rootView, id);
      if (cardTripDrafts == null) {
        break missingId;
      }

      id = R.id.cardTripPlanner;
      CardView cardTripPlanner = ViewBindings.findChildViewById(rootView, id);
      if (cardTripPlanner == null) {
        break missingId;
      }

      // Example: if cardVisitHistory were missing, the four lookups above succeed, the break fires
      // with id equal to R.id.cardVisitHistory, and the message ends in id/cardVisitHistory.
      id = R.id.cardVisitHistory;
      CardView cardVisitHistory = ViewBindings.findChildViewById(rootView, id);
      if (cardVisitHistory == null) {
        break missingId;
      }

      id = R.id.cardWeather;
      CardView cardWeather = ViewBindings.findChildViewById(rootView, id);
      if (cardWeather == null) {
        break missingId;
      }

      // Built only after all six lookups found their views.
      return new FragmentSecondBinding((NestedScrollView) rootView, cardFootprintMap, cardTravelTips,
          cardTripDrafts, cardTripPlanner, cardVisitHistory, cardWeather);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
