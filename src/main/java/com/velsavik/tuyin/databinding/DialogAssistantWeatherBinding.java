/*
 * Inflates the dialog_assistant_weather layout and binds its LinearLayout root together with 22
 * child views: a city EditText, two TextViews named as buttons, a progress bar, a scroll view, a
 * forecast container, three group layouts and many text fields. inflate always routes through
 * bind, which looks up each child by id in alphabetical order, stopping at the first absent one
 * and throwing a NullPointerException that names it. Only when all 22 are found is the constructor
 * called, so a returned binding never holds a null child field.
 */
package com.velsavik.tuyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsavik.tuyin.R;

public final class DialogAssistantWeatherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView rather than Button, so any click handling is attached to a plain TextView.
     */
    @NonNull
    public final TextView btnWeatherClose;

    /**
     * Same TextView type as btnWeatherClose; bind checks it second, right after the close view.
     */
    @NonNull
    public final TextView btnWeatherSearch;

    /**
     * The only EditText here, and so the only view in this binding whose text the user types
     * directly.
     */
    @NonNull
    public final EditText etWeatherCity;

    /**
     * Held as a LinearLayout so children added at runtime stack along its orientation; bind only
     * checks that it exists, not what it contains.
     */
    @NonNull
    public final LinearLayout forecastContainer;

    @NonNull
    public final ProgressBar pbWeatherLoading;

    /**
     * The four tvLife fields are TextViews that bind checks in Dress, Sport, Sunscreen, Umbrella
     * order.
     */
    @NonNull
    public final TextView tvLifeDress;

    @NonNull
    public final TextView tvLifeSport;

    @NonNull
    public final TextView tvLifeSunscreen;

    @NonNull
    public final TextView tvLifeUmbrella;

    @NonNull
    public final TextView tvWeatherCity;

    @NonNull
    public final TextView tvWeatherDesc;

    @NonNull
    public final TextView tvWeatherDialogTitle;

    @NonNull
    public final TextView tvWeatherError;

    @NonNull
    public final TextView tvWeatherFeels;

    @NonNull
    public final TextView tvWeatherHumidity;

    /**
     * Typed as TextView rather than ImageView; code that fills it works through the TextView API.
     */
    @NonNull
    public final TextView tvWeatherIcon;

    @NonNull
    public final TextView tvWeatherTemp;

    @NonNull
    public final TextView tvWeatherWind;

    /**
     * The three group layouts are bound independently; nothing in this class ties their visibility
     * together, so callers decide which one shows.
     */
    @NonNull
    public final LinearLayout weatherEmptyGroup;

    @NonNull
    public final LinearLayout weatherErrorGroup;

    @NonNull
    public final LinearLayout weatherLoadingGroup;

    @NonNull
    public final ScrollView weatherScroll;

    private DialogAssistantWeatherBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnWeatherClose, @NonNull TextView btnWeatherSearch,
            @NonNull EditText etWeatherCity, @NonNull LinearLayout forecastContainer,
            @NonNull ProgressBar pbWeatherLoading, @NonNull TextView tvLifeDress,
            @NonNull TextView tvLifeSport, @NonNull TextView tvLifeSunscreen,
            @NonNull TextView tvLifeUmbrella, @NonNull TextView tvWeatherCity,
            @NonNull TextView tvWeatherDesc, @NonNull TextView tvWeatherDialogTitle,
            @NonNull TextView tvWeatherError, @NonNull TextView tvWeatherFeels,
            @NonNull TextView tvWeatherHumidity, @NonNull TextView tvWeatherIcon,
            @NonNull TextView tvWeatherTemp, @NonNull TextView tvWeatherWind,
            @NonNull LinearLayout weatherEmptyGroup, @NonNull LinearLayout weatherErrorGroup,
            @NonNull LinearLayout weatherLoadingGroup, @NonNull ScrollView weatherScroll) {
        // Stores each view as passed; bind is the only caller, and it supplies them only after
        // every lookup succeeded.
        this.rootView = rootView;
        this.btnWeatherClose = btnWeatherClose;
        this.btnWeatherSearch = btnWeatherSearch;
        this.etWeatherCity = etWeatherCity;
        this.forecastContainer = forecastContainer;
        this.pbWeatherLoading = pbWeatherLoading;
        this.tvLifeDress = tvLifeDress;
        this.tvLifeSport = tvLifeSport;
        this.tvLifeSunscreen = tvLifeSunscreen;
        this.tvLifeUmbrella = tvLifeUmbrella;
        this.tvWeatherCity = tvWeatherCity;
        this.tvWeatherDesc = tvWeatherDesc;
        this.tvWeatherDialogTitle = tvWeatherDialogTitle;
        this.tvWeatherError = tvWeatherError;
        this.tvWeatherFeels = tvWeatherFeels;
        this.tvWeatherHumidity = tvWeatherHumidity;
        this.tvWeatherIcon = tvWeatherIcon;
        this.tvWeatherTemp = tvWeatherTemp;
        this.tvWeatherWind = tvWeatherWind;
        this.weatherEmptyGroup = weatherEmptyGroup;
        this.weatherErrorGroup = weatherErrorGroup;
        this.weatherLoadingGroup = weatherLoadingGroup;
        this.weatherScroll = weatherScroll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAssistantWeatherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAssistantWeatherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself; with true it would
        // return parent, and bind's LinearLayout cast would then apply to the wrong view.
        View root = inflater.inflate(R.layout.dialog_assistant_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAssistantWeatherBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one is reported by name.
        int id;
        // A labelled block replaces a chain of nested ifs: any failed lookup breaks out to the
        // shared error path, while full success returns from inside the block.
        missingId: {
            id = R.id.btnWeatherClose;
            TextView btnWeatherClose = ViewBindings.findChildViewById(rootView, id);
            if (btnWeatherClose == null) {
                break missingId;
            }

            id = R.id.btnWeatherSearch;
            TextView btnWeatherSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnWeatherSearch == null) {
                break missingId;
            }

            id = R.id.etWeatherCity;
            EditText etWeatherCity = ViewBindings.findChildViewById(rootView, id);
            if (etWeatherCity == null) {
                break missingId;
            }

            id = R.id.forecastContainer;
            LinearLayout forecastContainer = ViewBindings.findChildViewById(rootView, id);
            if (forecastContainer == null) {
                break missingId;
            }

            id = R.id.pbWeatherLoading;
            // findChildViewById is generic, so the cast to ProgressBar happens at this assignment;
            // a view of another class under this id throws ClassCastException here rather than
            // yielding null.
            ProgressBar pbWeatherLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbWeatherLoading == null) {
                break missingId;
            }

            // Example: if tvLifeDress and tvLifeSport are both absent, the break here leaves id
            // set to R.id.tvLifeDress, and tvLifeSport is never looked up.
            id = R.id.tvLifeDress;
            TextView tvLifeDress = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeDress == null) {
                break missingId;
            }

            id = R.id.tvLifeSport;
            TextView tvLifeSport = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeSport == null) {
                break missingId;
            }

            id = R.id.tvLifeSunscreen;
            TextView tvLifeSunscreen = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeSunscreen == null) {
                break missingId;
            }

            id = R.id.tvLifeUmbrella;
            TextView tvLifeUmbrella = ViewBindings.findChildViewById(rootView, id);
            if (tvLifeUmbrella == null) {
                break missingId;
            }

            id = R.id.tvWeatherCity;
            TextView tvWeatherCity = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherCity == null) {
                break missingId;
            }

            id = R.id.tvWeatherDesc;
            TextView tvWeatherDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherDesc == null) {
                break missingId;
            }

            id = R.id.tvWeatherDialogTitle;
            TextView tvWeatherDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherDialogTitle == null) {
                break missingId;
            }

            id = R.id.tvWeatherError;
            TextView tvWeatherError = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherError == null) {
                break missingId;
            }

            id = R.id.tvWeatherFeels;
            TextView tvWeatherFeels = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherFeels == null) {
                break missingId;
            }

            id = R.id.tvWeatherHumidity;
            TextView tvWeatherHumidity = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherHumidity == null) {
                break missingId;
            }

            id = R.id.tvWeatherIcon;
            TextView tvWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherIcon == null) {
                break missingId;
            }

            id = R.id.tvWeatherTemp;
            TextView tvWeatherTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherTemp == null) {
                break missingId;
            }

            id = R.id.tvWeatherWind;
            TextView tvWeatherWind = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherWind == null) {
                break missingId;
            }

            // The three group layouts are checked Empty, Error, Loading, the alphabetical order
            // used for every id in this method.
            id = R.id.weatherEmptyGroup;
            LinearLayout weatherEmptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (weatherEmptyGroup == null) {
                break missingId;
            }

            id = R.id.weatherErrorGroup;
            LinearLayout weatherErrorGroup = ViewBindings.findChildViewById(rootView, id);
            if (weatherErrorGroup == null) {
                break missingId;
            }

            id = R.id.weatherLoadingGroup;
            LinearLayout weatherLoadingGroup = ViewBindings.findChildViewById(rootView, id);
            if (weatherLoadingGroup == null) {
                break missingId;
            }

            // Checked last, since weatherScroll sorts after every other id; a layout missing
            // several views reports whichever missing id comes first in this order.
            id = R.id.weatherScroll;
            ScrollView weatherScroll = ViewBindings.findChildViewById(rootView, id);
            if (weatherScroll == null) {
                break missingId;
            }

            // The argument order matches the constructor's parameter list, which also follows the
            // alphabetical id order; swapping two views of the same type here would still compile.
            return new DialogAssistantWeatherBinding((LinearLayout) rootView, btnWeatherClose,
                    btnWeatherSearch, etWeatherCity, forecastContainer, pbWeatherLoading, tvLifeDress,
                    tvLifeSport, tvLifeSunscreen, tvLifeUmbrella, tvWeatherCity, tvWeatherDesc,
                    tvWeatherDialogTitle, tvWeatherError, tvWeatherFeels, tvWeatherHumidity,
                    tvWeatherIcon, tvWeatherTemp, tvWeatherWind, weatherEmptyGroup, weatherErrorGroup,
                    weatherLoadingGroup, weatherScroll);
        }
        // The label and this local share the name missingId without clashing, since Java keeps
        // labels in their own namespace; the value is the full resource name, such as
        // com.velsavik.tuyin:id/tvWeatherTemp.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing NullPointerException, not returning null, means callers get either a complete
        // binding or an exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
