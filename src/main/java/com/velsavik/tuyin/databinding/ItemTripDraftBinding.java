/*
 * Binds the item_trip_draft layout, rooted in a CardView, to eight TextViews covering a draft's
 * title, status, time, destination, days/date, budget/people text and two action labels. The
 * inflate overloads create the root and pass it to bind, which resolves each child by id in a
 * fixed order. bind constructs the binding only after all eight are found; the first absent id
 * ends the search and is named in the thrown exception. The binding keeps no state besides these
 * final references.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class ItemTripDraftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as TextView, not Button, so callers attach click listeners to a TextView.
   */
  @NonNull
  public final TextView btnDeleteDraft;

  /**
   * Also a TextView used as an action label.
   */
  @NonNull
  public final TextView btnEditDraft;

  @NonNull
  public final TextView tvBudgetPeople;

  @NonNull
  public final TextView tvDaysDate;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvDraftStatus;

  @NonNull
  public final TextView tvDraftTime;

  @NonNull
  public final TextView tvDraftTitle;

  private ItemTripDraftBinding(@NonNull CardView rootView, @NonNull TextView btnDeleteDraft,
      @NonNull TextView btnEditDraft, @NonNull TextView tvBudgetPeople,
      @NonNull TextView tvDaysDate, @NonNull TextView tvDestination,
      @NonNull TextView tvDraftStatus, @NonNull TextView tvDraftTime,
      @NonNull TextView tvDraftTitle) {
    this.rootView = rootView;
    this.btnDeleteDraft = btnDeleteDraft;
    this.btnEditDraft = btnEditDraft;
    this.tvBudgetPeople = tvBudgetPeople;
    this.tvDaysDate = tvDaysDate;
    this.tvDestination = tvDestination;
    this.tvDraftStatus = tvDraftStatus;
    this.tvDraftTime = tvDraftTime;
    this.tvDraftTitle = tvDraftTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is applied by addView below rather than by inflate, so the root passed to bind is
    // the card; parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.item_trip_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripDraftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Ids are checked btnDeleteDraft, btnEditDraft, tvBudgetPeople, tvDaysDate, tvDestination,
    // tvDraftStatus, tvDraftTime, tvDraftTitle. For example, if tvDaysDate is absent, the first
    // three succeed, the fourth breaks out, and the error names tvDaysDate without the last four
    // ever being looked up.
    missingId: {
      id = R.id.btnDeleteDraft;
      TextView btnDeleteDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDraft == null) {
        break missingId;
      }

      id = R.id.btnEditDraft;
      TextView btnEditDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDraft == null) {
        break missingId;
      }

      id = R.id.tvBudgetPeople;
      TextView tvBudgetPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvBudgetPeople == null) {
        break missingId;
      }

      id = R.id.tvDaysDate;
      TextView tvDaysDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysDate == null) {
        break missingId;
      }

      id = R.id.tvDestination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvDraftStatus;
      TextView tvDraftStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftStatus == null) {
        break missingId;
      }

      id = R.id.tvDraftTime;
      TextView tvDraftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTime == null) {
        break missingId;
      }

      id = R.id.tvDraftTitle;
      TextView tvDraftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTitle == null) {
        break missingId;
      }

      // The constructor arguments follow the same order as the lookups; the root must be a
      // CardView for the cast to succeed.
      return new ItemTripDraftBinding((CardView) rootView, btnDeleteDraft, btnEditDraft,
          tvBudgetPeople, tvDaysDate, tvDestination, tvDraftStatus, tvDraftTime, tvDraftTitle);
    }
    // id holds the id whose lookup returned null, since each assignment happens just before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
