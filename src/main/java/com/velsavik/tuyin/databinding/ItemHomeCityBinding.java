/*
 * Binds the item_home_city layout, rooted in a LinearLayout, to a city name TextView and an
 * indicator typed only as a plain View. Inflation in either overload flows into bind, which looks
 * up both children by id and builds the binding. If either is absent, bind throws with that id's
 * resource name.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class ItemHomeCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View cityIndicator;

  @NonNull
  public final TextView cityName;

  private ItemHomeCityBinding(@NonNull LinearLayout rootView, @NonNull View cityIndicator,
      @NonNull TextView cityName) {
    this.rootView = rootView;
    this.cityIndicator = cityIndicator;
    this.cityName = cityName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item root is inflated without attaching so its parent's layout params apply while the
    // returned view stays the item itself.
    View root = inflater.inflate(R.layout.item_home_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // cityIndicator is resolved first, so it is the one reported when both views are missing.
    missingId: {
      id = R.id.cityIndicator;
      View cityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cityIndicator == null) {
        break missingId;
      }

      id = R.id.cityName;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout or this cast throws.
      return new ItemHomeCityBinding((LinearLayout) rootView, cityIndicator, cityName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
