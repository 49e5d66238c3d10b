/*
 * Inflates the dialog_mine_clear_cache layout and binds its LinearLayout root along with a cancel
 * and a confirm TextView. inflate hands the new view to bind, which finds btnCancelClearCache then
 * btnConfirmClearCache and builds the binding only if both are present; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class DialogMineClearCacheBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both actions are TextViews, not Buttons, so their click listeners are set on TextViews.
     */
    @NonNull
    public final TextView btnCancelClearCache;

    @NonNull
    public final TextView btnConfirmClearCache;

    private DialogMineClearCacheBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnCancelClearCache, @NonNull TextView btnConfirmClearCache) {
        this.rootView = rootView;
        this.btnCancelClearCache = btnCancelClearCache;
        this.btnConfirmClearCache = btnConfirmClearCache;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMineClearCacheBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMineClearCacheBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attachToRoot false returns the inflated root, so the optional addView below
        // controls attachment.
        View root = inflater.inflate(R.layout.dialog_mine_clear_cache, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMineClearCacheBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // A failed lookup leaves this block early; reaching the return means both views were
        // found.
        missingId: {
            id = R.id.btnCancelClearCache;
            TextView btnCancelClearCache = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelClearCache == null) {
                break missingId;
            }

            id = R.id.btnConfirmClearCache;
            TextView btnConfirmClearCache = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmClearCache == null) {
                break missingId;
            }

            return new DialogMineClearCacheBinding((LinearLayout) rootView, btnCancelClearCache,
                    btnConfirmClearCache);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout lacking btnConfirmClearCache yields a message ending in
        // id/btnConfirmClearCache.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
