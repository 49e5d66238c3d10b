/*
 * Holds typed references to the nine views of the fragment_favorites layout, under a
 * NestedScrollView root: two TextViews and seven LinearLayouts. inflate builds the layout and
 * passes it to bind; bind can also be called on an existing view tree. bind checks each id in a
 * fixed order and stops at the first one it cannot find, so an object is only ever built with all
 * nine views present. The fields are final and set once in the private constructor.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * View Binding类，方便访问布局中的视图
 */
public final class FragmentFavoritesBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it receives to NestedScrollView, so handing it a
     * root of another type fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView btnExplore;

    @NonNull
    public final LinearLayout btnFaqPublic;

    @NonNull
    public final TextView btnGoLogin;

    @NonNull
    public final LinearLayout btnPrivacyPublic;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final LinearLayout favoritesListContainer;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final LinearLayout notLoginContainer;

    private FragmentFavoritesBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnExplore,
                           @NonNull LinearLayout btnFaqPublic, @NonNull TextView btnGoLogin,
                           @NonNull LinearLayout btnPrivacyPublic, @NonNull LinearLayout emptyContainer,
                           @NonNull LinearLayout favoritesListContainer, @NonNull LinearLayout listContainer,
                           @NonNull LinearLayout loadingContainer, @NonNull LinearLayout notLoginContainer) {
        this.rootView = rootView;
        this.btnExplore = btnExplore;
        this.btnFaqPublic = btnFaqPublic;
        this.btnGoLogin = btnGoLogin;
        this.btnPrivacyPublic = btnPrivacyPublic;
        this.emptyContainer = emptyContainer;
        this.favoritesListContainer = favoritesListContainer;
        this.listContainer = listContainer;
        this.loadingContainer = loadingContainer;
        this.notLoginContainer = notLoginContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root gets no layout params derived from one and is never attached
     * anywhere.
     */
    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView means the root is attached,
        // when asked, before bind runs; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFavoritesBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the return, and id keeps the id that
        // failed; the order below decides which view is reported when several are missing, e.g.
        // with btnGoLogin and loadingContainer both absent, btnGoLogin is named because it is
        // checked third.
        missingId: {
            id = R.id.btnExplore;
            // The lookup's result type is taken from the variable it is assigned to, so a view
            // under this id that is not a TextView makes this assignment throw ClassCastException
            // instead of reaching the null check.
            TextView btnExplore = ViewBindings.findChildViewById(rootView, id);
            if (btnExplore == null) {
                break missingId;
            }

            id = R.id.btnFaqPublic;
            LinearLayout btnFaqPublic = ViewBindings.findChildViewById(rootView, id);
            if (btnFaqPublic == null) {
                break missingId;
            }

            id = R.id.btnGoLogin;
            TextView btnGoLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnGoLogin == null) {
                break missingId;
            }

            id = R.id.btnPrivacyPublic;
            LinearLayout btnPrivacyPublic = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacyPublic == null) {
                break missingId;
            }

            id = R.id.emptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.favoritesListContainer;
            LinearLayout favoritesListContainer = ViewBindings.findChildViewById(rootView, id);
            if (favoritesListContainer == null) {
                break missingId;
            }

            id = R.id.listContainer;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.loadingContainer;
            LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.notLoginContainer;
            LinearLayout notLoginContainer = ViewBindings.findChildViewById(rootView, id);
            if (notLoginContainer == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed, so every argument passed to the
            // constructor is non-null.
            return new FragmentFavoritesBinding((NestedScrollView) rootView, btnExplore, btnFaqPublic, btnGoLogin,
                    btnPrivacyPublic, emptyContainer, favoritesListContainer, listContainer, loadingContainer,
                    notLoginContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
