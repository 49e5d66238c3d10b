/*
 * Binds the item_home_guide layout, rooted in a CardView, to a guide image, a tag text and a title
 * text. Both inflate overloads produce the root and delegate to bind, which finds the three
 * children by id and either builds the binding or throws naming the missing id. The binding stores
 * only final references and does no work after construction.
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

public final class ItemHomeGuideBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideTag;

  @NonNull
  public final TextView guideTitle;

  private ItemHomeGuideBinding(@NonNull CardView rootView, @NonNull ImageView guideImage,
      @NonNull TextView guideTag, @NonNull TextView guideTitle) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.guideTag = guideTag;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller is responsible for adding the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind always receives the inflated card rather than the
    // parent view.
    View root = inflater.inflate(R.layout.item_home_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookup runs guideImage, guideTag, then guideTitle, and stops at the first one that is
    // absent.
    missingId: {
      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guideTag;
      TextView guideTag = ViewBindings.findChildViewById(rootView, id);
      if (guideTag == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // Reaching this line means all three lookups succeeded; the root must still be a CardView or
      // the cast throws.
      return new ItemHomeGuideBinding((CardView) rootView, guideImage, guideTag, guideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
