/*
 * Inflates the dialog_privacy_consent layout and binds its LinearLayout root with five TextViews:
 * an agree and a reject control plus a title, subtitle and message. inflate always ends in bind,
 * which looks up the five ids in alphabetical order and constructs the binding only when every one
 * is present. A missing id stops the search at once and surfaces as a NullPointerException
 * carrying that id's resource name.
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

public final class DialogPrivacyConsentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Agree and reject are TextViews rather than Buttons; any click behaviour is attached to them
     * by the caller.
     */
    @NonNull
    public final TextView btnPrivacyAgree;

    @NonNull
    public final TextView btnPrivacyReject;

    /**
     * bind checks the three text fields Message, SubTitle, Title, following alphabetical id order.
     */
    @NonNull
    public final TextView tvPrivacyDialogMessage;

    @NonNull
    public final TextView tvPrivacyDialogSubTitle;

    @NonNull
    public final TextView tvPrivacyDialogTitle;

    /**
     * Private and called only from bind, so every instance holds views that were all found.
     */
    private DialogPrivacyConsentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnPrivacyAgree, @NonNull TextView btnPrivacyReject,
            @NonNull TextView tvPrivacyDialogMessage, @NonNull TextView tvPrivacyDialogSubTitle,
            @NonNull TextView tvPrivacyDialogTitle) {
        this.rootView = rootView;
        this.btnPrivacyAgree = btnPrivacyAgree;
        this.btnPrivacyReject = btnPrivacyReject;
        this.tvPrivacyDialogMessage = tvPrivacyDialogMessage;
        this.tvPrivacyDialogSubTitle = tvPrivacyDialogSubTitle;
        this.tvPrivacyDialogTitle = tvPrivacyDialogTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root for bind's
        // cast; parent only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_privacy_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyConsentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // Any failed lookup breaks here to the error path; only full success reaches the return.
        missingId: {
            id = R.id.btnPrivacyAgree;
            TextView btnPrivacyAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacyAgree == null) {
                break missingId;
            }

            id = R.id.btnPrivacyReject;
            TextView btnPrivacyReject = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacyReject == null) {
                break missingId;
            }

            // Example: with both message and subtitle absent, the break at this step leaves id as
            // R.id.tvPrivacyDialogMessage, so only that id is reported.
            id = R.id.tvPrivacyDialogMessage;
            TextView tvPrivacyDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDialogMessage == null) {
                break missingId;
            }

            id = R.id.tvPrivacyDialogSubTitle;
            TextView tvPrivacyDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDialogSubTitle == null) {
                break missingId;
            }

            id = R.id.tvPrivacyDialogTitle;
            TextView tvPrivacyDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDialogTitle == null) {
                break missingId;
            }

            return new DialogPrivacyConsentBinding((LinearLayout) rootView, btnPrivacyAgree,
                    btnPrivacyReject, tvPrivacyDialogMessage, tvPrivacyDialogSubTitle,
                    tvPrivacyDialogTitle);
        }
        // getResourceName gives the package:type/entry form of the id that was last stored before
        // the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
