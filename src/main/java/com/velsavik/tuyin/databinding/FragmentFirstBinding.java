/*
 * Holds typed references to the ten views of the fragment_first layout under a ConstraintLayout
 * root: a CardView, a ViewPager2, two RecyclerViews, two LinearLayouts and four TextViews.
 * Instances come from inflate, which builds the layout and hands it to bind, or from bind called
 * on a view tree that already exists. bind finds each id in a fixed order and either returns an
 * object with every field set or throws naming the first view it could not find. The references
 * are final and do not change after construction.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velsavik.tuyin.R;

/**
 * View Binding类，方便访问布局中的视图
 */
public final class FragmentFirstBinding implements ViewBinding {
    /**
     * Root view; bind casts its argument to ConstraintLayout, so a root of any other type ends in
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView bannerCard;

    @NonNull
    public final ViewPager2 bannerPager;

    @NonNull
    public final TextView btnGenerateTripGuide;

    @NonNull
    public final RecyclerView cityRecycler;

    @NonNull
    public final LinearLayout contentWrapper;

    @NonNull
    public final TextView filterButton;

    @NonNull
    public final RecyclerView guideRecycler;

    @NonNull
    public final TextView networkTip;

    @NonNull
    public final LinearLayout tabBar;

    @NonNull
    public final TextView tabGuide;

    private FragmentFirstBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bannerCard,
                        @NonNull ViewPager2 bannerPager, @NonNull TextView btnGenerateTripGuide,
                        @NonNull RecyclerView cityRecycler, @NonNull LinearLayout contentWrapper,
                        @NonNull TextView filterButton, @NonNull RecyclerView guideRecycler,
                        @NonNull TextView networkTip, @NonNull LinearLayout tabBar, @NonNull TextView tabGuide) {
        this.rootView = rootView;
        this.bannerCard = bannerCard;
        this.bannerPager = bannerPager;
        this.btnGenerateTripGuide = btnGenerateTripGuide;
        this.cityRecycler = cityRecycler;
        this.contentWrapper = contentWrapper;
        this.filterButton = filterButton;
        this.guideRecycler = guideRecycler;
        this.networkTip = networkTip;
        this.tabBar = tabBar;
        this.tabGuide = tabGuide;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers holding this class get the root
     * without a cast, while code that sees only ViewBinding gets it as a View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // The parent only supplies the layout params for the root here; attaching happens in the
        // next step, so a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this block and skips the return; because lookups stop at
        // the first failure, a missing bannerCard leaves id as R.id.bannerCard and no other id is
        // tried.
        missingId: {
            id = R.id.bannerCard;
            CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
            if (bannerCard == null) {
                break missingId;
            }

            id = R.id.bannerPager;
            ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }

            id = R.id.btnGenerateTripGuide;
            TextView btnGenerateTripGuide = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerateTripGuide == null) {
                break missingId;
            }

            id = R.id.cityRecycler;
            RecyclerView cityRecycler = ViewBindings.findChildViewById(rootView, id);
            if (cityRecycler == null) {
                break missingId;
            }

            id = R.id.contentWrapper;
            LinearLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
            if (contentWrapper == null) {
                break missingId;
            }

            id = R.id.filterButton;
            TextView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.guideRecycler;
            RecyclerView guideRecycler = ViewBindings.findChildViewById(rootView, id);
            if (guideRecycler == null) {
                break missingId;
            }

            id = R.id.networkTip;
            TextView networkTip = ViewBindings.findChildViewById(rootView, id);
            if (networkTip == null) {
                break missingId;
            }

            id = R.id.tabBar;
            LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.tabGuide;
            TextView tabGuide = ViewBindings.findChildViewById(rootView, id);
            if (tabGuide == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned views, so every constructor argument is
            // non-null.
            return new FragmentFirstBinding((ConstraintLayout) rootView, bannerCard, bannerPager, btnGenerateTripGuide,
                    cityRecycler, contentWrapper, filterButton, guideRecycler, networkTip, tabBar, tabGuide);
        }
        // getResourceName gives the full package:type/entry name of id, so if only tabGuide is
        // missing, the message ends in id/tabGuide after nine successful lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
