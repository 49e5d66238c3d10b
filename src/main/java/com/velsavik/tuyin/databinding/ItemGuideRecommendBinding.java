/*
 * Binds the item_guide_recommend layout, whose root is a CardView, and keeps direct references to
 * its badge text, image and title views so callers need not look them up again. Both inflate
 * overloads end in bind, and bind is the only place an instance is built. bind looks up each
 * required child by id and either returns a binding or throws, naming the first id it could not
 * find. An instance holds no state beyond the four final view references.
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

public final class ItemGuideRecommendBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView officialBadge;

  @NonNull
  public final ImageView recommendImage;

  @NonNull
  public final TextView recommendTitle;

  private ItemGuideRecommendBinding(@NonNull CardView rootView, @NonNull TextView officialBadge,
      @NonNull ImageView recommendImage, @NonNull TextView recommendTitle) {
    this.rootView = rootView;
    this.officialBadge = officialBadge;
    this.recommendImage = recommendImage;
    this.recommendTitle = recommendTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value as the inflated item root rather than the parent,
    // so bind gets the right view; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_guide_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideRecommendBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Ids are tried in field order, officialBadge, recommendImage, recommendTitle, so if two are
    // missing the error names the earlier one.
    missingId: {
      id = R.id.officialBadge;
      TextView officialBadge = ViewBindings.findChildViewById(rootView, id);
      if (officialBadge == null) {
        break missingId;
      }

      id = R.id.recommendImage;
      ImageView recommendImage = ViewBindings.findChildViewById(rootView, id);
      if (recommendImage == null) {
        break missingId;
      }

      id = R.id.recommendTitle;
      TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type fails here with
      // ClassCastException.
      return new ItemGuideRecommendBinding((CardView) rootView, officialBadge, recommendImage,
          recommendTitle);
    }
    // getResourceName turns the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
