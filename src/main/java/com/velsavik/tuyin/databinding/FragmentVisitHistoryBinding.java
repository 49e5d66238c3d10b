/*
 * Binds the visit-history layout, rooted in a NestedScrollView, to ten children: an EditText,
 * seven TextViews and two LinearLayouts. Both inflate overloads inflate the layout unattached and
 * route the root into bind. bind resolves each id in field order and calls the private constructor
 * only when every one is present. The binding holds final references and no other state, so
 * filtering, tab selection and empty-state display are all left to its callers.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class FragmentVisitHistoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnClearSearch;

  @NonNull
  public final TextView btnManageHistory;

  /**
   * emptyState and historyListContainer are separate LinearLayouts, and this binding sets
   * visibility on neither.
   */
  @NonNull
  public final LinearLayout emptyState;

  /**
   * etSearchHistory is the only EditText here. btnClearSearch is a TextView, and nothing in this
   * class connects the two.
   */
  @NonNull
  public final EditText etSearchHistory;

  @NonNull
  public final LinearLayout historyListContainer;

  /**
   * The four tab fields are plain TextViews, and this class keeps no record of which one is
   * selected.
   */
  @NonNull
  public final TextView tabAll;

  @NonNull
  public final TextView tabMonth;

  @NonNull
  public final TextView tabToday;

  @NonNull
  public final TextView tabWeek;

  @NonNull
  public final TextView tvEmptyText;

  private FragmentVisitHistoryBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnClearSearch, @NonNull TextView btnManageHistory,
      @NonNull LinearLayout emptyState, @NonNull EditText etSearchHistory,
      @NonNull LinearLayout historyListContainer, @NonNull TextView tabAll,
      @NonNull TextView tabMonth, @NonNull TextView tabToday, @NonNull TextView tabWeek,
      @NonNull TextView tvEmptyText) {
    this.rootView = rootView;
    this.btnClearSearch = btnClearSearch;
    this.btnManageHistory = btnManageHistory;
    this.emptyState = emptyState;
    this.etSearchHistory = etSearchHistory;
    this.historyListContainer = historyListContainer;
    this.tabAll = tabAll;
    this.tabMonth = tabMonth;
    this.tabToday = tabToday;
    this.tabWeek = tabWeek;
    this.tvEmptyText = tvEmptyText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout parameters come from the parent during inflation, but attaching happens only
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_visit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitHistoryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // Ten lookups run in field order. If only tabToday and tvEmptyText were missing, the break
    // after tabToday leaves id equal to R.id.tabToday, and tvEmptyText is never searched.
    missingId: {
      id = R.id.btnClearSearch;
      TextView btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btnManageHistory;
      TextView btnManageHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnManageHistory == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.etSearchHistory;
      EditText etSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (etSearchHistory == null) {
        break missingId;
      }

      id = R.id.historyListContainer;
      LinearLayout historyListContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyListContainer == null) {
        break missingId;
      }

      id = R.id.tabAll;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabMonth;
      TextView tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) {
        break missingId;
      }

      id = R.id.tabToday;
      TextView tabToday = ViewBindings.findChildViewById(rootView, id);
      if (tabToday == null) {
        break missingId;
      }

      id = R.id.tabWeek;
      TextView tabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tabWeek == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      // The cast needs the root to be a NestedScrollView. This line is reached only when all ten
      // lookups succeeded.
      return new FragmentVisitHistoryBinding((NestedScrollView) rootView, btnClearSearch,
          btnManageHistory, emptyState, etSearchHistory, historyListContainer, tabAll, tabMonth,
          tabToday, tabWeek, tvEmptyText);
    }
    // The last id assigned before the break is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
