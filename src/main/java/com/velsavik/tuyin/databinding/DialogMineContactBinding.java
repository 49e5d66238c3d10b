/*
 * Inflates the dialog_mine_contact layout and binds its LinearLayout root, a close TextView and
 * two CardView items. The one-argument inflate delegates to the three-argument form, which
 * inflates without attaching, optionally adds the view to parent, and calls bind. bind resolves
 * the close view, then itemCallPhone, then itemCopyEmail, returning a binding only when all three
 * exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class DialogMineContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCloseContactDialog;

    /**
     * Both items are bound as CardViews; bind does not look up any view inside them.
     */
    @NonNull
    public final CardView itemCallPhone;

    @NonNull
    public final CardView itemCopyEmail;

    private DialogMineContactBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnCloseContactDialog, @NonNull CardView itemCallPhone,
            @NonNull CardView itemCopyEmail) {
        this.rootView = rootView;
        this.btnCloseContactDialog = btnCloseContactDialog;
        this.itemCallPhone = itemCallPhone;
        this.itemCopyEmail = itemCopyEmail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMineContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMineContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take parent's layout params while inflate still
        // returns the root itself.
        View root = inflater.inflate(R.layout.dialog_mine_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMineContactBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // Lookups run in field order; the first null breaks out, skipping the rest and the
        // constructor.
        missingId: {
            id = R.id.btnCloseContactDialog;
            TextView btnCloseContactDialog = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseContactDialog == null) {
                break missingId;
            }

            id = R.id.itemCallPhone;
            CardView itemCallPhone = ViewBindings.findChildViewById(rootView, id);
            if (itemCallPhone == null) {
                break missingId;
            }

            id = R.id.itemCopyEmail;
            // Example: if only itemCopyEmail is missing, the first two lookups pass and id holds
            // R.id.itemCopyEmail at this break.
            CardView itemCopyEmail = ViewBindings.findChildViewById(rootView, id);
            if (itemCopyEmail == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; another root type throws ClassCastException.
            return new DialogMineContactBinding((LinearLayout) rootView, btnCloseContactDialog,
                    itemCallPhone, itemCopyEmail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
