/*
 * Binds the item_visit_history_record layout, rooted in a CardView, to a cover image, city, time
 * and title texts and a delete label. Both inflate overloads send the inflated root to bind, which
 * looks up the five children by id. bind returns a binding only when every child is present;
 * otherwise it throws with the name of the first missing id. After construction the binding just
 * exposes the final view references.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class ItemVisitHistoryRecordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A TextView serving as the delete action, so any click handling is set on a TextView.
   */
  @NonNull
  public final TextView btnDeleteHistory;

  @NonNull
  public final ImageView ivHistoryCover;

  @NonNull
  public final TextView tvHistoryCity;

  @NonNull
  public final TextView tvHistoryTime;

  @NonNull
  public final TextView tvHistoryTitle;

  private ItemVisitHistoryRecordBinding(@NonNull CardView rootView,
      @NonNull TextView btnDeleteHistory, @NonNull ImageView ivHistoryCover,
      @NonNull TextView tvHistoryCity, @NonNull TextView tvHistoryTime,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.btnDeleteHistory = btnDeleteHistory;
    this.ivHistoryCover = ivHistoryCover;
    this.tvHistoryCity = tvHistoryCity;
    this.tvHistoryTime = tvHistoryTime;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor measured against a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always told not to attach so the returned view is the record card; attaching
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_visit_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitHistoryRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookup order is btnDeleteHistory, ivHistoryCover, tvHistoryCity, tvHistoryTime,
    // tvHistoryTitle; e.g. a layout lacking tvHistoryCity and tvHistoryTitle reports
    // tvHistoryCity.
    missingId: {
      id = R.id.btnDeleteHistory;
      TextView btnDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteHistory == null) {
        break missingId;
      }

      id = R.id.ivHistoryCover;
      ImageView ivHistoryCover = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryCover == null) {
        break missingId;
      }

      id = R.id.tvHistoryCity;
      TextView tvHistoryCity = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCity == null) {
        break missingId;
      }

      id = R.id.tvHistoryTime;
      TextView tvHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTime == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // All five lookups passed; the cast still needs the root to be a CardView.
      return new ItemVisitHistoryRecordBinding((CardView) rootView, btnDeleteHistory, ivHistoryCover,
          tvHistoryCity, tvHistoryTime, tvHistoryTitle);
    }
    // The message uses the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
