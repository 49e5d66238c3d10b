/*
 * Inflates the dialog_assistant_tips layout and binds its LinearLayout root plus two nested
 * LinearLayouts, tipsCategoryContainer and tipsListContainer. The no-parent inflate overload
 * delegates to the three-argument one, which inflates and then calls bind; bind resolves
 * tipsCategoryContainer before tipsListContainer and returns a binding only when both exist.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class DialogAssistantTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tipsCategoryContainer;

    @NonNull
    public final LinearLayout tipsListContainer;

    private DialogAssistantTipsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout tipsCategoryContainer, @NonNull LinearLayout tipsListContainer) {
        this.rootView = rootView;
        this.tipsCategoryContainer = tipsCategoryContainer;
        this.tipsListContainer = tipsListContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAssistantTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAssistantTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_assistant_tips, parent, false);
        // When attaching, the view is added only after inflation, so bind always receives the
        // layout root, not parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAssistantTipsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // If tipsCategoryContainer is missing, id still holds its resource id at the break, so the
        // message names it even when tipsListContainer is absent too.
        missingId: {
            id = R.id.tipsCategoryContainer;
            LinearLayout tipsCategoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (tipsCategoryContainer == null) {
                break missingId;
            }

            id = R.id.tipsListContainer;
            LinearLayout tipsListContainer = ViewBindings.findChildViewById(rootView, id);
            if (tipsListContainer == null) {
                break missingId;
            }

            // The root cast assumes the layout's top-level view is a LinearLayout; any other view
            // passed to bind throws ClassCastException here.
            return new DialogAssistantTipsBinding((LinearLayout) rootView, tipsCategoryContainer,
                    tipsListContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
