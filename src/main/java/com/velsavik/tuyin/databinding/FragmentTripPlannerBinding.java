/*
 * Binds the trip-planner layout, rooted in a FrameLayout, to fourteen typed children: eight
 * TextViews, two LinearLayouts, two ChipGroups, a RangeSlider and a nested FrameLayout. Both
 * inflate overloads inflate the layout unattached and hand the root to bind. bind resolves every
 * id before the private constructor stores the references in final fields. A missing id ends
 * binding with a NullPointerException naming that id, so a partly filled binding is never
 * returned.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.RangeSlider;
import com.velsavik.tuyin.R;

public final class FragmentTripPlannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnDestination and btnStartDate are LinearLayouts rather than button widgets, and this class
   * attaches no click handling to them or to any other view.
   */
  @NonNull
  public final LinearLayout btnDestination;

  @NonNull
  public final TextView btnGeneratePlan;

  @NonNull
  public final TextView btnPeopleMinus;

  @NonNull
  public final TextView btnPeoplePlus;

  @NonNull
  public final LinearLayout btnStartDate;

  @NonNull
  public final ChipGroup chipDays;

  @NonNull
  public final ChipGroup chipInterests;

  /**
   * loadingOverlay is a FrameLayout inside the root, which is also a FrameLayout. bind finds it by
   * its own id, apart from the root.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * rangeBudget is the Material RangeSlider. tvBudgetMin and tvBudgetMax are separate TextViews,
   * and this class does nothing to tie their text to the slider's values.
   */
  @NonNull
  public final RangeSlider rangeBudget;

  @NonNull
  public final TextView tvBudgetMax;

  @NonNull
  public final TextView tvBudgetMin;

  @NonNull
  public final TextView tvDestination;

  /**
   * tvPeopleCount sits beside the btnPeopleMinus and btnPeoplePlus TextViews. Any count shown in
   * it is set by callers, since the binding keeps no state of its own.
   */
  @NonNull
  public final TextView tvPeopleCount;

  @NonNull
  public final TextView tvStartDate;

  private FragmentTripPlannerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnDestination, @NonNull TextView btnGeneratePlan,
      @NonNull TextView btnPeopleMinus, @NonNull TextView btnPeoplePlus,
      @NonNull LinearLayout btnStartDate, @NonNull ChipGroup chipDays,
      @NonNull ChipGroup chipInterests, @NonNull FrameLayout loadingOverlay,
      @NonNull RangeSlider rangeBudget, @NonNull TextView tvBudgetMax, @NonNull TextView tvBudgetMin,
      @NonNull TextView tvDestination, @NonNull TextView tvPeopleCount,
      @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.btnDestination = btnDestination;
    this.btnGeneratePlan = btnGeneratePlan;
    this.btnPeopleMinus = btnPeopleMinus;
    this.btnPeoplePlus = btnPeoplePlus;
    this.btnStartDate = btnStartDate;
    this.chipDays = chipDays;
    this.chipInterests = chipInterests;
    this.loadingOverlay = loadingOverlay;
    this.rangeBudget = rangeBudget;
    this.tvBudgetMax = tvBudgetMax;
    this.tvBudgetMin = tvBudgetMin;
    this.tvDestination = tvDestination;
    this.tvPeopleCount = tvPeopleCount;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root without container layout parameters and detached from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_trip_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripPlannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The fourteen lookups run in the order of the constructor's parameters, and each assigns id
    // before searching. A layout lacking only rangeBudget therefore fails after eight successful
    // lookups, with id equal to R.id.rangeBudget.
    missingId: {
      id = R.id.btnDestination;
      LinearLayout btnDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnDestination == null) {
        break missingId;
      }

      id = R.id.btnGeneratePlan;
      TextView btnGeneratePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneratePlan == null) {
        break missingId;
      }

      id = R.id.btnPeopleMinus;
      TextView btnPeopleMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnPeopleMinus == null) {
        break missingId;
      }

      id = R.id.btnPeoplePlus;
      TextView btnPeoplePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPeoplePlus == null) {
        break missingId;
      }

      id = R.id.btnStartDate;
      LinearLayout btnStartDate = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDate == null) {
        break missingId;
      }

      id = R.id.chipDays;
      ChipGroup chipDays = ViewBindings.findChildViewById(rootView, id);
      if (chipDays == null) {
        break missingId;
      }

      // Both ChipGroups are looked up by id like plain views. Their chips are not bound here, so
      // callers reach individual chips through the group.
      id = R.id.chipInterests;
      ChipGroup chipInterests = ViewBindings.findChildViewById(rootView, id);
      if (chipInterests == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rangeBudget;
      RangeSlider rangeBudget = ViewBindings.findChildViewById(rootView, id);
      if (rangeBudget == null) {
        break missingId;
      }

      id = R.id.tvBudgetMax;
      TextView tvBudgetMax = ViewBindings.findChildViewById(rootView, id);
      if (tvBudgetMax == null) {
        break missingId;
      }

      id = R.id.tvBudgetMin;
      TextView tvBudgetMin = ViewBindings.findChildViewById(rootView, id);
      if (tvBudgetMin == null) {
        break missingId;
      }

      id = R.id.tvDestination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvPeopleCount;
      TextView tvPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // This line is reached only after all fourteen lookups return non-null. The cast requires
      // the root to be a FrameLayout.
      return new FragmentTripPlannerBinding((FrameLayout) rootView, btnDestination, btnGeneratePlan,
          btnPeopleMinus, btnPeoplePlus, btnStartDate, chipDays, chipInterests, loadingOverlay,
          rangeBudget, tvBudgetMax, tvBudgetMin, tvDestination, tvPeopleCount, tvStartDate);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, and that
    // name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
