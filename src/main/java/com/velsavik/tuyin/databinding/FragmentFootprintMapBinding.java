/*
 * Holds typed references to the thirteen views of the fragment_footprint_map layout under a
 * FrameLayout root: six LinearLayouts, six TextViews and one GridLayout. inflate builds the layout
 * and forwards the root to bind, while bind can also wrap an existing view tree. bind looks the
 * ids up one after another and stops at the first it cannot find, throwing with that id's resource
 * name, so no instance is ever built with a view missing. Each field is final and set once by the
 * private constructor.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * View Binding类，方便访问布局中的视图
 */
public final class FragmentFootprintMapBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it is given to FrameLayout, so a root of another
     * type fails with ClassCastException before the object is built.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bannerContact;

    @NonNull
    public final TextView btnShareFootprint;

    @NonNull
    public final LinearLayout footprintContent;

    @NonNull
    public final LinearLayout footprintEmptyState;

    @NonNull
    public final LinearLayout footprintListContainer;

    @NonNull
    public final TextView tabFootprint;

    @NonNull
    public final TextView tabWishlist;

    @NonNull
    public final TextView tvStatCities;

    @NonNull
    public final TextView tvStatProvinces;

    @NonNull
    public final TextView tvStatTrips;

    @NonNull
    public final LinearLayout wishlistContent;

    @NonNull
    public final LinearLayout wishlistEmptyState;

    @NonNull
    public final GridLayout wishlistGrid;

    private FragmentFootprintMapBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bannerContact,
                              @NonNull TextView btnShareFootprint, @NonNull LinearLayout footprintContent,
                              @NonNull LinearLayout footprintEmptyState,
                              @NonNull LinearLayout footprintListContainer, @NonNull TextView tabFootprint,
                              @NonNull TextView tabWishlist, @NonNull TextView tvStatCities,
                              @NonNull TextView tvStatProvinces, @NonNull TextView tvStatTrips,
                              @NonNull LinearLayout wishlistContent, @NonNull LinearLayout wishlistEmptyState,
                              @NonNull GridLayout wishlistGrid) {
        this.rootView = rootView;
        this.bannerContact = bannerContact;
        this.btnShareFootprint = btnShareFootprint;
        this.footprintContent = footprintContent;
        this.footprintEmptyState = footprintEmptyState;
        this.footprintListContainer = footprintListContainer;
        this.tabFootprint = tabFootprint;
        this.tabWishlist = tabWishlist;
        this.tvStatCities = tvStatCities;
        this.tvStatProvinces = tvStatProvinces;
        this.tvStatTrips = tvStatTrips;
        this.wishlistContent = wishlistContent;
        this.wishlistEmptyState = wishlistEmptyState;
        this.wishlistGrid = wishlistGrid;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root is neither given parent-based layout params nor attached anywhere.
     */
    @NonNull
    public static FragmentFootprintMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFootprintMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent while telling the inflater not to attach lets the root's layout params
        // come from parent; the root is added by the next step only when attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_footprint_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFootprintMapBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw, and id still holds the id just
        // tried; with thirteen lookups in this order, a missing tvStatProvinces is reported even
        // if wishlistGrid is missing too, since it is checked ninth and wishlistGrid last.
        missingId: {
            id = R.id.bannerContact;
            LinearLayout bannerContact = ViewBindings.findChildViewById(rootView, id);
            if (bannerContact == null) {
                break missingId;
            }

            id = R.id.btnShareFootprint;
            TextView btnShareFootprint = ViewBindings.findChildViewById(rootView, id);
            if (btnShareFootprint == null) {
                break missingId;
            }

            id = R.id.footprintContent;
            LinearLayout footprintContent = ViewBindings.findChildViewById(rootView, id);
            if (footprintContent == null) {
                break missingId;
            }

            id = R.id.footprintEmptyState;
            LinearLayout footprintEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (footprintEmptyState == null) {
                break missingId;
            }

            id = R.id.footprintListContainer;
            LinearLayout footprintListContainer = ViewBindings.findChildViewById(rootView, id);
            if (footprintListContainer == null) {
                break missingId;
            }

            id = R.id.tabFootprint;
            TextView tabFootprint = ViewBindings.findChildViewById(rootView, id);
            if (tabFootprint == null) {
                break missingId;
            }

            id = R.id.tabWishlist;
            TextView tabWishlist = ViewBindings.findChildViewById(rootView, id);
            if (tabWishlist == null) {
                break missingId;
            }

            id = R.id.tvStatCities;
            TextView tvStatCities = ViewBindings.findChildViewById(rootView, id);
            if (tvStatCities == null) {
                break missingId;
            }

            id = R.id.tvStatProvinces;
            TextView tvStatProvinces = ViewBindings.findChildViewById(rootView, id);
            if (tvStatProvinces == null) {
                break missingId;
            }

            id = R.id.tvStatTrips;
            TextView tvStatTrips = ViewBindings.findChildViewById(rootView, id);
            if (tvStatTrips == null) {
                break missingId;
            }

            id = R.id.wishlistContent;
            LinearLayout wishlistContent = ViewBindings.findChildViewById(rootView, id);
            if (wishlistContent == null) {
                break missingId;
            }

            id = R.id.wishlistEmptyState;
            LinearLayout wishlistEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (wishlistEmptyState == null) {
                break missingId;
            }

            id = R.id.wishlistGrid;
            // The variable's type sets what the lookup returns, so this needs the view under
            // wishlistGrid to be an android.widget.GridLayout; any other class makes the
            // assignment throw ClassCastException rather than take the null branch.
            GridLayout wishlistGrid = ViewBindings.findChildViewById(rootView, id);
            if (wishlistGrid == null) {
                break missingId;
            }

            // Reached only after every one of the thirteen lookups succeeded, so no argument here
            // is null.
            return new FragmentFootprintMapBinding((FrameLayout) rootView, bannerContact, btnShareFootprint,
                    footprintContent, footprintEmptyState, footprintListContainer, tabFootprint, tabWishlist,
                    tvStatCities, tvStatProvinces, tvStatTrips, wishlistContent, wishlistEmptyState, wishlistGrid);
        }
        // The message uses getResourceName of the failed id, giving its full package:type/entry
        // name rather than the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
