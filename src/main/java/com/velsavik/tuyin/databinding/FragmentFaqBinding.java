/*
 * Holds typed references to the views of the fragment_faq layout: a LinearLayout root, one
 * EditText and two LinearLayout children. Callers get an instance from inflate, which builds the
 * layout and hands it to bind, or call bind on a view tree they already have. bind looks up each
 * id in turn and either returns a fully populated object or throws, so a returned instance never
 * holds a null view.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

/**
 * View Binding类，方便访问布局中的视图
 */
public final class FragmentFaqBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final EditText etFaqSearch;

    @NonNull
    public final LinearLayout faqContentContainer;

    private FragmentFaqBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout emptyContainer,
            @NonNull EditText etFaqSearch,
            @NonNull LinearLayout faqContentContainer) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.etFaqSearch = etFaqSearch;
        this.faqContentContainer = faqContentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params from it;
        // attaching is done by the next step instead, and a true attachToParent needs a non-null
        // parent because addView is called on it directly.
        View root = inflater.inflate(R.layout.fragment_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFaqBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block to the throw below, with id still set to the
        // id just tried, so the message names the first absent view: if etFaqSearch is missing,
        // emptyContainer is found, id becomes R.id.etFaqSearch, and that name is reported.
        missingId: {
            id = R.id.emptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.etFaqSearch;
            EditText etFaqSearch = ViewBindings.findChildViewById(rootView, id);
            if (etFaqSearch == null) {
                break missingId;
            }

            id = R.id.faqContentContainer;
            LinearLayout faqContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (faqContentContainer == null) {
                break missingId;
            }

            return new FragmentFaqBinding((LinearLayout) rootView, emptyContainer, etFaqSearch, faqContentContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
