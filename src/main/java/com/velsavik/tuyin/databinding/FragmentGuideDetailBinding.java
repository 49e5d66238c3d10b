/*
 * Holds typed references to the sixteen views of the fragment_guide_detail layout under a
 * ConstraintLayout root, among them a WebView, an ImageView, a ProgressBar, a NestedScrollView, a
 * RecyclerView, a LinearLayout, a plain View and nine TextViews. inflate builds the layout and
 * hands the root to bind; bind can also wrap a view tree that already exists. bind looks up the
 * ids one at a time in a fixed order and either returns an object with all sixteen fields set or
 * throws naming the first id it could not find. The fields are final and stay fixed after
 * construction.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * View Binding类，方便访问布局中的视图
 */
public final class FragmentGuideDetailBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts its argument to ConstraintLayout, so a root of another type
     * ends in ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnVisited;

    @NonNull
    public final TextView btnWishlist;

    @NonNull
    public final TextView collectButton;

    @NonNull
    public final TextView consultButton;

    @NonNull
    public final LinearLayout detailActionBar;

    /**
     * Declared as a plain View, so whatever class the layout uses for this id is accepted; its
     * lookup can fail only when the id is absent.
     */
    @NonNull
    public final View detailActionDivider;

    @NonNull
    public final TextView detailCity;

    @NonNull
    public final WebView detailContent;

    @NonNull
    public final ImageView detailCover;

    @NonNull
    public final TextView detailEmpty;

    @NonNull
    public final ProgressBar detailLoading;

    @NonNull
    public final NestedScrollView detailScroll;

    @NonNull
    public final TextView detailTitle;

    @NonNull
    public final TextView detailViews;

    @NonNull
    public final RecyclerView recommendRecycler;

    @NonNull
    public final TextView recommendTitle;

    private FragmentGuideDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnVisited,
                             @NonNull TextView btnWishlist, @NonNull TextView collectButton,
                             @NonNull TextView consultButton, @NonNull LinearLayout detailActionBar,
                             @NonNull View detailActionDivider, @NonNull TextView detailCity,
                             @NonNull WebView detailContent, @NonNull ImageView detailCover,
                             @NonNull TextView detailEmpty, @NonNull ProgressBar detailLoading,
                             @NonNull NestedScrollView detailScroll, @NonNull TextView detailTitle,
                             @NonNull TextView detailViews, @NonNull RecyclerView recommendRecycler,
                             @NonNull TextView recommendTitle) {
        this.rootView = rootView;
        this.btnVisited = btnVisited;
        this.btnWishlist = btnWishlist;
        this.collectButton = collectButton;
        this.consultButton = consultButton;
        this.detailActionBar = detailActionBar;
        this.detailActionDivider = detailActionDivider;
        this.detailCity = detailCity;
        this.detailContent = detailContent;
        this.detailCover = detailCover;
        this.detailEmpty = detailEmpty;
        this.detailLoading = detailLoading;
        this.detailScroll = detailScroll;
        this.detailTitle = detailTitle;
        this.detailViews = detailViews;
        this.recommendRecycler = recommendRecycler;
        this.recommendTitle = recommendTitle;
    }

    /**
     * The narrowed return type lets callers use the ConstraintLayout root without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuideDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root gets no parent-based layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGuideDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // parent is used here only to build the root's layout params; the root is added to it in
        // the next step when attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_guide_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGuideDetailBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block to the throw, leaving id at the failed id; with
        // sixteen lookups in this order, if both detailCover and recommendTitle are missing,
        // detailCover is reported since it is checked ninth and recommendTitle last.
        missingId: {
            id = R.id.btnVisited;
            TextView btnVisited = ViewBindings.findChildViewById(rootView, id);
            if (btnVisited == null) {
                break missingId;
            }

            id = R.id.btnWishlist;
            TextView btnWishlist = ViewBindings.findChildViewById(rootView, id);
            if (btnWishlist == null) {
                break missingId;
            }

            id = R.id.collectButton;
            TextView collectButton = ViewBindings.findChildViewById(rootView, id);
            if (collectButton == null) {
                break missingId;
            }

            id = R.id.consultButton;
            TextView consultButton = ViewBindings.findChildViewById(rootView, id);
            if (consultButton == null) {
                break missingId;
            }

            id = R.id.detailActionBar;
            LinearLayout detailActionBar = ViewBindings.findChildViewById(rootView, id);
            if (detailActionBar == null) {
                break missingId;
            }

            id = R.id.detailActionDivider;
            // The result is assigned to a View, so no ClassCastException can arise for this id,
            // unlike the typed lookups around it, where a view of the wrong class makes the
            // assignment throw.
            View detailActionDivider = ViewBindings.findChildViewById(rootView, id);
            if (detailActionDivider == null) {
                break missingId;
            }

            id = R.id.detailCity;
            TextView detailCity = ViewBindings.findChildViewById(rootView, id);
            if (detailCity == null) {
                break missingId;
            }

            id = R.id.detailContent;
            WebView detailContent = ViewBindings.findChildViewById(rootView, id);
            if (detailContent == null) {
                break missingId;
            }

            id = R.id.detailCover;
            ImageView detailCover = ViewBindings.findChildViewById(rootView, id);
            if (detailCover == null) {
                break missingId;
            }

            id = R.id.detailEmpty;
            TextView detailEmpty = ViewBindings.findChildViewById(rootView, id);
            if (detailEmpty == null) {
                break missingId;
            }

            id = R.id.detailLoading;
            ProgressBar detailLoading = ViewBindings.findChildViewById(rootView, id);
            if (detailLoading == null) {
                break missingId;
            }

            id = R.id.detailScroll;
            // This NestedScrollView is a descendant found by id, separate from the root, which
            // must be a ConstraintLayout.
            NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
            if (detailScroll == null) {
                break missingId;
            }

            id = R.id.detailTitle;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.detailViews;
            TextView detailViews = ViewBindings.findChildViewById(rootView, id);
            if (detailViews == null) {
                break missingId;
            }

            id = R.id.recommendRecycler;
            RecyclerView recommendRecycler = ViewBindings.findChildViewById(rootView, id);
            if (recommendRecycler == null) {
                break missingId;
            }

            id = R.id.recommendTitle;
            TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (recommendTitle == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned views, so every constructor argument
            // is non-null.
            return new FragmentGuideDetailBinding((ConstraintLayout) rootView, btnVisited, btnWishlist, collectButton,
                    consultButton, detailActionBar, detailActionDivider, detailCity, detailContent, detailCover,
                    detailEmpty, detailLoading, detailScroll, detailTitle, detailViews, recommendRecycler,
                    recommendTitle);
        }
        // getResourceName turns the failed id into its full package:type/entry name for the
        // message, e.g. one ending in id/detailContent when the WebView is the first view not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
