/*
 * Binds the favorite item layout, rooted in a CardView, to four children: an ImageView and three
 * TextViews. Both inflate overloads inflate the layout unattached and pass the root to bind. bind
 * searches each id in field order and builds the binding only if all four exist. A missing view
 * raises a NullPointerException whose message is that view's resource name.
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

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * btnUnfavorite is a TextView used as a control, and this class attaches no listener to it.
   */
  @NonNull
  public final TextView btnUnfavorite;

  /**
   * ivFavoriteCover is the only ImageView, and the binding never loads an image into it.
   */
  @NonNull
  public final ImageView ivFavoriteCover;

  @NonNull
  public final TextView tvFavoriteMeta;

  @NonNull
  public final TextView tvFavoriteTitle;

  private ItemFavoriteBinding(@NonNull CardView rootView, @NonNull TextView btnUnfavorite,
      @NonNull ImageView ivFavoriteCover, @NonNull TextView tvFavoriteMeta,
      @NonNull TextView tvFavoriteTitle) {
    this.rootView = rootView;
    this.btnUnfavorite = btnUnfavorite;
    this.ivFavoriteCover = ivFavoriteCover;
    this.tvFavoriteMeta = tvFavoriteMeta;
    this.tvFavoriteTitle = tvFavoriteTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only after inflation, so true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The order is btnUnfavorite, ivFavoriteCover, tvFavoriteMeta, tvFavoriteTitle. If the cover
    // image is missing, id holds R.id.ivFavoriteCover when the break fires, and neither text view
    // is searched.
    missingId: {
      id = R.id.btnUnfavorite;
      TextView btnUnfavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnUnfavorite == null) {
        break missingId;
      }

      id = R.id.ivFavoriteCover;
      ImageView ivFavoriteCover = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteCover == null) {
        break missingId;
      }

      id = R.id.tvFavoriteMeta;
      TextView tvFavoriteMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteMeta == null) {
        break missingId;
      }

      id = R.id.tvFavoriteTitle;
      TextView tvFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView. This line is reached only after all four
      // lookups return non-null.
      return new ItemFavoriteBinding((CardView) rootView, btnUnfavorite, ivFavoriteCover,
          tvFavoriteMeta, tvFavoriteTitle);
    }
    // The numeric id from the failed step becomes a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
