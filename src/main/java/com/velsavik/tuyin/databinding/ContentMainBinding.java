/*
 * Inflates the content_main layout and binds its ConstraintLayout root together with the bottom
 * navigation bar and its divider view. inflate hands the new view to bind, which resolves each
 * required child by id in a fixed order and builds the binding only when all are found; the first
 * missing id stops the search and is reported through a NullPointerException.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velsavik.tuyin.R;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final View bottomNavDivider;

    private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bottomNav,
            @NonNull View bottomNavDivider) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.bottomNavDivider = bottomNavDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which bind needs to cast; parent, when given, only lends its layout params.
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // Every lookup that fails breaks out of this block, skipping the constructor and falling
        // through to the error path below.
        missingId: {
            id = R.id.bottom_nav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = R.id.bottom_nav_divider;
            View bottomNavDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavDivider == null) {
                break missingId;
            }

            return new ContentMainBinding((ConstraintLayout) rootView, bottomNav, bottomNavDivider);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
