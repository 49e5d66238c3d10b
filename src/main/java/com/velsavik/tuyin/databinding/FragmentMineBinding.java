/*
 * Gives typed access to the views of the fragment_mine layout. The inflate overloads load that
 * layout and hand the root to bind, which finds twenty-two child views by id and passes them to
 * the private constructor. The constructor keeps them in final public fields next to the
 * NestedScrollView root that getRoot returns. Binding is all or nothing: the first id with no
 * matching view raises a NullPointerException naming it. The layout must therefore contain every
 * one of these views at once, including both loggedInContainer and notLoginContainer, whichever of
 * them is on screen.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * Each instance is built by bind alone and points into exactly one inflated view tree.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * bind casts the incoming view to NestedScrollView, so the layout's root must be that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout btnClearCache;

  @NonNull
  public final LinearLayout btnDeleteAccount;

  @NonNull
  public final LinearLayout btnFaq;

  @NonNull
  public final LinearLayout btnFaqPublic;

  @NonNull
  public final LinearLayout btnFavorites;

  @NonNull
  public final LinearLayout btnFootprint;

  @NonNull
  public final LinearLayout btnFootprintPublic;

  /**
   * btnGoLogin is a TextView while most other btn fields are LinearLayouts. The field type must
   * match the layout element, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnGoLogin;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final LinearLayout btnPrivacyPublic;

  @NonNull
  public final LinearLayout btnSupport;

  @NonNull
  public final LinearLayout btnSupportPublic;

  @NonNull
  public final LinearLayout btnTripDrafts;

  @NonNull
  public final LinearLayout btnTripDraftsPublic;

  @NonNull
  public final LinearLayout btnTripPlanner;

  @NonNull
  public final LinearLayout btnVisitHistory;

  /**
   * Typed as ImageView; the view with this id in the layout has to be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout loggedInContainer;

  @NonNull
  public final LinearLayout notLoginContainer;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  /**
   * Receives the twenty-two views in the same order bind looks them up, each already checked
   * non-null.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout btnClearCache, @NonNull LinearLayout btnDeleteAccount,
      @NonNull LinearLayout btnFaq, @NonNull LinearLayout btnFaqPublic,
      @NonNull LinearLayout btnFavorites, @NonNull LinearLayout btnFootprint,
      @NonNull LinearLayout btnFootprintPublic, @NonNull TextView btnGoLogin,
      @NonNull LinearLayout btnLogout, @NonNull LinearLayout btnPrivacy,
      @NonNull LinearLayout btnPrivacyPublic, @NonNull LinearLayout btnSupport,
      @NonNull LinearLayout btnSupportPublic, @NonNull LinearLayout btnTripDrafts,
      @NonNull LinearLayout btnTripDraftsPublic, @NonNull LinearLayout btnTripPlanner,
      @NonNull LinearLayout btnVisitHistory, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout loggedInContainer, @NonNull LinearLayout notLoginContainer,
      @NonNull TextView tvUserId, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnFaq = btnFaq;
    this.btnFaqPublic = btnFaqPublic;
    this.btnFavorites = btnFavorites;
    this.btnFootprint = btnFootprint;
    this.btnFootprintPublic = btnFootprintPublic;
    this.btnGoLogin = btnGoLogin;
    this.btnLogout = btnLogout;
    this.btnPrivacy = btnPrivacy;
    this.btnPrivacyPublic = btnPrivacyPublic;
    this.btnSupport = btnSupport;
    this.btnSupportPublic = btnSupportPublic;
    this.btnTripDrafts = btnTripDrafts;
    this.btnTripDraftsPublic = btnTripDraftsPublic;
    this.btnTripPlanner = btnTripPlanner;
    this.btnVisitHistory = btnVisitHistory;
    this.imgAvatar = imgAvatar;
    this.loggedInContainer = loggedInContainer;
    this.notLoginContainer = notLoginContainer;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it returns the layout root and not the parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order and stops at the first absent view. id always holds the id
   * being tried, so the failure message can name it.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnClearCache;
      // findChildViewById returns null when nothing under rootView carries the id. A view of the
      // wrong class fails on this assignment with ClassCastException, not as a missing view.
      LinearLayout btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      LinearLayout btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnFaq;
      LinearLayout btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btnFaqPublic;
      LinearLayout btnFaqPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnFaqPublic == null) {
        break missingId;
      }

      id = R.id.btnFavorites;
      LinearLayout btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btnFootprint;
      LinearLayout btnFootprint = ViewBindings.findChildViewById(rootView, id);
      if (btnFootprint == null) {
        break missingId;
      }

      id = R.id.btnFootprintPublic;
      LinearLayout btnFootprintPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnFootprintPublic == null) {
        break missingId;
      }

      id = R.id.btnGoLogin;
      TextView btnGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLogin == null) {
        break missingId;
      }

      // Example: with btnLogout removed from the layout, the eight lookups above succeed, the
      // break leaves the block with id equal to R.id.btnLogout, and the exception names
      // id/btnLogout.
      id = R.id.btnLogout;
      LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPublic;
      LinearLayout btnPrivacyPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPublic == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      LinearLayout btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btnSupportPublic;
      LinearLayout btnSupportPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportPublic == null) {
        break missingId;
      }

      id = R.id.btnTripDrafts;
      LinearLayout btnTripDrafts = ViewBindings.findChildViewById(rootView, id);
      if (btnTripDrafts == null) {
        break missingId;
      }

      id = R.id.btnTripDraftsPublic;
      LinearLayout btnTripDraftsPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnTripDraftsPublic == null) {
        break missingId;
      }

      id = R.id.btnTripPlanner;
      LinearLayout btnTripPlanner = ViewBindings.findChildViewById(rootView, id);
      if (btnTripPlanner == null) {
        break missingId;
      }

      id = R.id.btnVisitHistory;
      LinearLayout btnVisitHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnVisitHistory == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // Both containers are looked up unconditionally, so neither can be left out of the layout.
      id = R.id.loggedInContainer;
      LinearLayout loggedInContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedInContainer == null) {
        break missingId;
      }

      id = R.id.notLoginContainer;
      LinearLayout notLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (notLoginContainer == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned a view.
      return new FragmentMineBinding((NestedScrollView) rootView, btnClearCache, btnDeleteAccount,
          btnFaq, btnFaqPublic, btnFavorites, btnFootprint, btnFootprintPublic, btnGoLogin,
          btnLogout, btnPrivacy, btnPrivacyPublic, btnSupport, btnSupportPublic, btnTripDrafts,
          btnTripDraftsPublic, btnTripPlanner, btnVisitHistory, imgAvatar, loggedInContainer,
          notLoginContainer, tvUserId, tvUserName);
    }
    // Only runs after a break. getResourceName converts the failing id to its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
