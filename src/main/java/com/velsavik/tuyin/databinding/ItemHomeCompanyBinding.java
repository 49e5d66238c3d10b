/*
 * Binds the item_home_company layout, rooted in a CardView, to four children: a logo image and
 * three text views for name, type and location. Both inflate overloads funnel into bind, which
 * looks up every child by id in alphabetical field order. Only when all four are found does it
 * construct the binding; otherwise it stops at the first absent id and throws with that id's
 * resource name. The fields are final and public, so callers read and set the views directly.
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

public final class ItemHomeCompanyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView companyLocation;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyType;

  private ItemHomeCompanyBinding(@NonNull CardView rootView, @NonNull TextView companyLocation,
      @NonNull ImageView companyLogo, @NonNull TextView companyName, @NonNull TextView companyType) {
    this.rootView = rootView;
    this.companyLocation = companyLocation;
    this.companyLogo = companyLogo;
    this.companyName = companyName;
    this.companyType = companyType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, keeping the returned view as the card root; a true
    // flag with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_home_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCompanyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Order is companyLocation, companyLogo, companyName, companyType; e.g. if only companyName
    // and companyType were missing, the message would name companyName and companyType would never
    // be looked up.
    missingId: {
      id = R.id.companyLocation;
      TextView companyLocation = ViewBindings.findChildViewById(rootView, id);
      if (companyLocation == null) {
        break missingId;
      }

      id = R.id.companyLogo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.companyName;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.companyType;
      TextView companyType = ViewBindings.findChildViewById(rootView, id);
      if (companyType == null) {
        break missingId;
      }

      // The root view has to be a CardView for this cast to succeed.
      return new ItemHomeCompanyBinding((CardView) rootView, companyLocation, companyLogo,
          companyName, companyType);
    }
    // The error names the id stored in id at the moment of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
