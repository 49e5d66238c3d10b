/*
 * Shows the signed-in user's travel footprint and wishlist as two tabs, with a statistics header.
 * On each resume it reads the user id and token from shared preferences. If either is missing, it
 * clears its state and sends the user to login. Otherwise it fetches both lists on a background
 * thread, parses JSON whose shape and key names can vary, and posts the results to the main
 * thread. There the item lists and statistics are replaced and every view is redrawn. The
 * footprintTab flag remembers the selected tab so each redraw restores it.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.api.FootprintApi;
import com.velsavik.tuyin.databinding.FragmentFootprintMapBinding;
import com.velsavik.tuyin.databinding.ItemFootprintRecordBinding;
import com.velsavik.tuyin.databinding.ItemWishlistCardBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FootprintMapFragment extends Fragment {
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";

    private FragmentFootprintMapBinding binding;

    /**
     * A single thread runs loads one after another, so a second resume waits for the first request
     * rather than racing it. The executor lives as long as the fragment, not the view, and is shut
     * down in onDestroy.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Both lists are changed only on the main thread, either in the not-logged-in branch of
     * onResume or inside runOnUiThread. switchTab reads footprintItems to decide whether the share
     * button appears.
     */
    private final List<FootprintItem> footprintItems = new ArrayList<>();
    private final List<WishlistItem> wishlistItems = new ArrayList<>();

    /**
     * Each load replaces this object instead of changing it. It starts at zero, so rendering
     * before any load shows 0 for every count.
     */
    private Statistics statistics = new Statistics(0, 0, 0);
    /**
     * Kept so that a reload or a failed load can re-apply whichever tab the user last picked.
     */
    private boolean footprintTab = true;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is set here and cleared in onDestroyView. The render methods use it without
        // null checks, so their callers must check first.
        binding = FragmentFootprintMapBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClicks();
        // Always opens on the footprint tab, even after the view is recreated. The lists, being
        // fragment fields, may still hold data from an earlier view.
        switchTab(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from guide detail or login refreshes both lists.
        loadRemoteData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ioExecutor.shutdownNow();
    }

    private void setupClicks() {
        binding.tabFootprint.setOnClickListener(v -> switchTab(true));
        binding.tabWishlist.setOnClickListener(v -> switchTab(false));
        binding.bannerContact.setOnClickListener(v -> contactService());
        binding.btnShareFootprint.setOnClickListener(v -> shareFootprint());
    }

    /**
     * Checks for a login, then fetches and parses off the main thread. It applies results only if
     * the fragment is still attached and its view still exists.
     */
    private void loadRemoteData() {
        if (binding == null) {
            return;
        }
        String userId = getUserId();
        String token = getUserToken();
        // An empty result from either preference counts as logged out. Trimming in the getters
        // means a value made only of spaces also counts.
        if (userId.isEmpty() || token.isEmpty()) {
            footprintItems.clear();
            wishlistItems.clear();
            statistics = new Statistics(0, 0, 0);
            renderStats();
            renderFootprintList();
            renderWishlistList();
            UiToast.show(requireContext(), R.string.common_login_required);
            // Pops this fragment inclusively, so pressing back on the login screen does not land
            // here again without a login.
            NavOptions options = new NavOptions.Builder()
                    .setPopUpTo(R.id.FootprintMapFragment, true)
                    .build();
            NavHostFragment.findNavController(this).navigate(R.id.LoginFragment, null, options);
            return;
        }

        // The two requests run one after the other. If the footprint call or its parsing throws,
        // the wishlist is never fetched, and the single catch below handles both cases.
        ioExecutor.execute(() -> {
            try {
                FootprintPayload footprintPayload = parseFootprintMap(FootprintApi.getFootprintMap(userId));
                List<WishlistItem> wishlistPayload = parseWishlist(FootprintApi.getWishlist(userId));
                // requireActivity throws once the fragment is detached, so attachment is checked
                // before posting.
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    // The view may have been destroyed while the request was running
                    if (binding == null) {
                        return;
                    }
                    footprintItems.clear();
                    footprintItems.addAll(footprintPayload.items);
                    wishlistItems.clear();
                    wishlistItems.addAll(wishlistPayload);
                    // A reported trip count of 0 or less falls back to the number of parsed rows.
                    // For example, tripCount 0 with three records shows 3.
                    int totalTrips = footprintPayload.stats.tripCount > 0
                            ? footprintPayload.stats.tripCount
                            : footprintItems.size();
                    statistics = new Statistics(
                            footprintPayload.stats.cityCount,
                            footprintPayload.stats.provinceCount,
                            totalTrips);
                    renderStats();
                    renderFootprintList();
                    renderWishlistList();
                    // Re-applied because the share button's visibility depends on footprintItems,
                    // which has just changed.
                    switchTab(footprintTab);
                });
            } catch (Exception exc) {
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    if (binding == null) {
                        return;
                    }
                    // On failure the previous lists and statistics are kept and redrawn as they
                    // were, not cleared.
                    UiToast.show(requireContext(), R.string.footprint_load_failed);
                    renderStats();
                    renderFootprintList();
                    renderWishlistList();
                    switchTab(footprintTab);
                });
            }
        });
    }

    /**
     * Reads statistics and rows from a JSON object body, with or without a "data" wrapper. If
     * "data" is an array, the statistics are read from the top-level object and the array becomes
     * the list. Malformed JSON throws, and the caller handles that.
     */
    private FootprintPayload parseFootprintMap(String body) throws Exception {
        FootprintPayload payload = new FootprintPayload();
        JSONObject json = new JSONObject(body);
        // opt returns null for a missing key, so the whole body is used. A JSON null value is not
        // a JSONObject, so dataJson falls back to the top-level object.
        Object dataObj = json.opt("data") != null ? json.opt("data") : json;
        JSONObject dataJson = dataObj instanceof JSONObject ? (JSONObject) dataObj : json;
        payload.stats = new Statistics(
                readInt(dataJson, "cityCount", "citiesVisited", "visitedCityCount"),
                readInt(dataJson, "provinceCount", "provincesCovered", "visitedProvinceCount"),
                readInt(dataJson, "tripCount", "totalTrips", "count"));

        JSONArray list = null;
        if (dataObj instanceof JSONArray) {
            list = (JSONArray) dataObj;
        } else if (dataJson != null) {
            // Takes the first candidate that is an array, in this key order. A key whose value is
            // not an array is passed over.
            list = firstArray(
                    dataJson.opt("list"),
                    dataJson.opt("rows"),
                    dataJson.opt("records"),
                    dataJson.opt("items"),
                    dataJson.opt("footprints"));
        }
        // Fall back to list keys at the top level of the response
        if (list == null) {
            list = firstArray(
                    json.opt("list"),
                    json.opt("rows"),
                    json.opt("records"),
                    json.opt("items"),
                    json.opt("footprints"));
        }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                // Rows that are not objects are skipped rather than failing the parse.
                JSONObject row = list.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                payload.items.add(new FootprintItem(
                        parseLong(firstNonEmpty(row.optString("guideId"), row.optString("id"), row.optString("guide_id"))),
                        firstNonEmpty(row.optString("title"), row.optString("guideTitle"), row.optString("name")),
                        firstNonEmpty(row.optString("cityName"), row.optString("city"), row.optString("location")),
                        firstNonEmpty(row.optString("visitDate"), row.optString("visitedAt"), row.optString("createTime"), row.optString("visit_time"))
                ));
            }
        }
        return payload;
    }

    /**
     * Uses the same unwrapping and fallback lookups as parseFootprintMap, with "wishlist" as the
     * last list key. It returns an empty list when no array is found.
     */
    private List<WishlistItem> parseWishlist(String body) throws Exception {
        List<WishlistItem> out = new ArrayList<>();
        JSONObject json = new JSONObject(body);
        Object dataObj = json.opt("data") != null ? json.opt("data") : json;
        JSONArray list = null;
        if (dataObj instanceof JSONArray) {
            list = (JSONArray) dataObj;
        } else if (dataObj instanceof JSONObject) {
            JSONObject dataJson = (JSONObject) dataObj;
            list = firstArray(
                    dataJson.opt("list"),
                    dataJson.opt("rows"),
                    dataJson.opt("records"),
                    dataJson.opt("items"),
                    dataJson.opt("wishlist"));
        }
        if (list == null) {
            list = firstArray(
                    json.opt("list"),
                    json.opt("rows"),
                    json.opt("records"),
                    json.opt("items"),
                    json.opt("wishlist"));
        }
        if (list == null) {
            return out;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            if (row == null) {
                continue;
            }
            out.add(new WishlistItem(
                    parseLong(firstNonEmpty(row.optString("guideId"), row.optString("id"), row.optString("guide_id"))),
                    firstNonEmpty(row.optString("title"), row.optString("guideTitle"), row.optString("name"))
            ));
        }
        return out;
    }

    @Nullable
    private JSONArray firstArray(@Nullable Object... candidates) {
        if (candidates == null) {
            return null;
        }
        for (Object candidate : candidates) {
            if (candidate instanceof JSONArray) {
                return (JSONArray) candidate;
            }
        }
        return null;
    }

    /**
     * Tries each key in order. A key that is present but holds something other than a number or a
     * parsable string falls through to the next key. For example,
     * {"cityCount":"x","citiesVisited":3} gives 3. A number is truncated by intValue, so 4.7 gives
     * 4.
     */
    private int readInt(@Nullable JSONObject json, String... keys) {
        if (json == null || keys == null) {
            return 0;
        }
        for (String key : keys) {
            if (json.has(key)) {
                Object value = json.opt(key);
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                if (value instanceof String) {
                    try {
                        return Integer.parseInt(((String) value).trim());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return 0;
    }

    private void renderStats() {
        binding.tvStatCities.setText(String.valueOf(statistics.cityCount));
        binding.tvStatProvinces.setText(String.valueOf(statistics.provinceCount));
        binding.tvStatTrips.setText(String.valueOf(statistics.tripCount));
    }

    /**
     * The share button is shown only on the footprint tab and only when at least one record
     * exists.
     */
    private void switchTab(boolean footprint) {
        footprintTab = footprint;
        binding.footprintContent.setVisibility(footprint ? View.VISIBLE : View.GONE);
        binding.wishlistContent.setVisibility(footprint ? View.GONE : View.VISIBLE);
        binding.btnShareFootprint.setVisibility(footprint && !footprintItems.isEmpty() ? View.VISIBLE : View.GONE);

        binding.tabFootprint.setSelected(footprint);
        binding.tabWishlist.setSelected(!footprint);
        binding.tabFootprint.setTypeface(null, footprint ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        binding.tabWishlist.setTypeface(null, footprint ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        binding.tabFootprint.setBackgroundResource(footprint ? R.drawable.bg_home_switch_tab : android.R.color.transparent);
        binding.tabWishlist.setBackgroundResource(footprint ? android.R.color.transparent : R.drawable.bg_home_switch_tab);
    }

    /**
     * Rebuilds every row from the current list. The removeAllViews call first keeps repeated
     * renders from stacking duplicate rows.
     */
    private void renderFootprintList() {
        binding.footprintListContainer.removeAllViews();
        boolean empty = footprintItems.isEmpty();
        binding.footprintEmptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.footprintListContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (FootprintItem item : footprintItems) {
            // Inflated with attachToRoot false so the row can be added explicitly below.
            ItemFootprintRecordBinding row = ItemFootprintRecordBinding.inflate(
                    inflater,
                    binding.footprintListContainer,
                    false);
            row.tvTitle.setText(item.title);
            row.tvCity.setText(getString(R.string.footprint_city_format, item.cityName));
            row.tvDate.setText(formatDate(item.visitDate));
            // The lambda captures this loop's item, so each row opens its own guide.
            row.getRoot().setOnClickListener(v -> openGuideDetail(item.guideId, item.title, item.cityName));
            binding.footprintListContainer.addView(row.getRoot());
        }
    }

    private void renderWishlistList() {
        binding.wishlistGrid.removeAllViews();
        boolean empty = wishlistItems.isEmpty();
        binding.wishlistEmptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The contact banner is hidden whenever the wishlist is empty.
        binding.bannerContact.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.wishlistGrid.setVisibility(empty ? View.GONE : View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (WishlistItem item : wishlistItems) {
            ItemWishlistCardBinding card = ItemWishlistCardBinding.inflate(inflater, binding.wishlistGrid, false);
            card.tvWishlistTitle.setText(item.title);
            // Wishlist rows carry no city, so an empty city is passed.
            card.getRoot().setOnClickListener(v -> openGuideDetail(item.guideId, item.title, ""));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A width of 0 with weight 1f on an undefined column spec lets GridLayout place each
            // card in the next free cell and stretch the columns equally.
            params.width = 0;
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            card.getRoot().setLayoutParams(params);
            binding.wishlistGrid.addView(card.getRoot());
        }
    }

    private void openGuideDetail(long guideId, @Nullable String title, @Nullable String cityName) {
        // An id of 0 or below means parsing found no usable id, so a message with the title is
        // shown instead of navigating.
        if (guideId <= 0L) {
            UiToast.show(requireContext(), getString(R.string.footprint_open_guide_todo, title));
            return;
        }
        Bundle args = new Bundle();
        args.putLong("guide_id", guideId);
        args.putString("guide_title", title == null ? "" : title);
        args.putString("guide_city", cityName == null ? "" : cityName);
        NavHostFragment.findNavController(this).navigate(R.id.GuideDetailFragment, args);
    }

    private void contactService() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. When no app can handle
            // it, startActivity throws and the catch shows a failure message.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(R.string.mine_support_phone_plain)));
            startActivity(intent);
        } catch (Exception exc) {
            UiToast.show(requireContext(), R.string.mine_call_failed);
        }
    }

    private void shareFootprint() {
        // Sharing only shows the formatted text as a toast, built from the city and trip counts.
        String text = getString(R.string.footprint_share_text, statistics.cityCount, statistics.tripCount);
        UiToast.show(requireContext(), text);
    }

    @NonNull
    private String formatDate(@Nullable String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return "";
        }
        String trimmed = raw.trim();
        if (trimmed.length() >= 10 && trimmed.charAt(4) == '-' && trimmed.charAt(7) == '-') {
            return trimmed.substring(0, 10);
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = in.parse(trimmed);
            if (date != null) {
                SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                return out.format(date);
            }
        } catch (Exception ignored) {
        }
        return trimmed;
    }

    @NonNull
    private String getUserId() {
        SharedPreferences sp = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(KEY_USER_ID, "");
        return value == null ? "" : value.trim();
    }

    @NonNull
    private String getUserToken() {
        SharedPreferences sp = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(KEY_USER_TOKEN, "");
        return value == null ? "" : value.trim();
    }

    @NonNull
    private String firstNonEmpty(@Nullable String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (value == null) {
                continue;
            }
            String trimmed = value.trim();
            if (!trimmed.isEmpty() && !"null".equalsIgnoreCase(trimmed)) {
                return trimmed;
            }
        }
        return "";
    }

    /**
     * Blank or unparsable input, such as "12a", gives 0, which openGuideDetail treats as having no
     * guide.
     */
    private long parseLong(@Nullable String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (Exception ignored) {
            return 0L;
        }
    }

    private int dp(int value) {
        // The result is truncated toward zero. For example, 6 at density 2.0 gives 12 pixels, and
        // 6 at density 1.5 gives 9.
        return (int) (value * requireContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Immutable, so the reference can be swapped in one step on the main thread.
     */
    private static class Statistics {
        final int cityCount;
        final int provinceCount;
        final int tripCount;

        Statistics(int cityCount, int provinceCount, int tripCount) {
            this.cityCount = cityCount;
            this.provinceCount = provinceCount;
            this.tripCount = tripCount;
        }
    }

    /**
     * Carries both parse results from the background thread to the main-thread callback.
     */
    private static class FootprintPayload {
        final List<FootprintItem> items = new ArrayList<>();
        Statistics stats = new Statistics(0, 0, 0);
    }

    /**
     * A parsed footprint row, whose strings are never null because firstNonEmpty supplies them.
     */
    private static class FootprintItem {
        final long guideId;
        final String title;
        final String cityName;
        final String visitDate;

        FootprintItem(long guideId, String title, String cityName, String visitDate) {
            this.guideId = guideId;
            this.title = title;
            this.cityName = cityName;
            this.visitDate = visitDate;
        }
    }

    /**
     * A parsed wishlist row holding only the id and title that the card shows.
     */
    private static class WishlistItem {
        final long guideId;
        final String title;

        WishlistItem(long guideId, String title) {
            this.guideId = guideId;
            this.title = title;
        }
    }
}
