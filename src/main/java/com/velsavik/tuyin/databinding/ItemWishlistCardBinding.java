/*
 * Binds the item_wishlist_card layout, rooted in a CardView, to its one title TextView. Both
 * inflate overloads pass the inflated root to bind, which finds the title by id and either wraps
 * it with the root or throws naming the missing id.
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

public final class ItemWishlistCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvWishlistTitle;

  /**
   * Private so that bind, which checks the child exists, is the only way to obtain an instance.
   */
  private ItemWishlistCardBinding(@NonNull CardView rootView,
      @NonNull TextView tvWishlistTitle) {
    this.rootView = rootView;
    this.tvWishlistTitle = tvWishlistTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the card itself; a true attach flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wishlist_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // With one required view there is only one possible id in the error message.
    missingId: {
      id = R.id.tvWishlistTitle;
      TextView tvWishlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWishlistTitle == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to work.
      return new ItemWishlistCardBinding((CardView) rootView, tvWishlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
