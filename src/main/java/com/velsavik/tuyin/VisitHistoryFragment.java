/*
 * Shows the signed-in user's visit history from a remote API, lets the user narrow it with
 * time-range tabs and a search box, and deletes single records or the whole history. Every
 * onResume reloads the list on a background thread and hands the result to the main thread into
 * allItems. Each change to the data, the tab or the keyword runs applyFilterAndSearch, which
 * rebuilds filteredItems, sorts it newest first and calls renderList to redraw rows grouped by
 * date. Visit times are normalized to "yyyy-MM-dd HH:mm:ss" text first, so parseDate, groupByDate
 * and formatTime can split and parse them the same way.
 */
package com.velsavik.tuyin;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.api.VisitHistoryApi;
import com.velsavik.tuyin.databinding.FragmentVisitHistoryBinding;
import com.velsavik.tuyin.databinding.ItemVisitHistoryRecordBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitHistoryFragment extends Fragment {
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_USER_ID = "userId";

    /**
     * Immutable row parsed from one history record. id identifies the record for deletion, and
     * guideId is 0 when absent or unparseable and drives navigation. visitTime holds the
     * normalized text and is never null.
     */
    private static class HistoryItem {
        final long id;
        final long guideId;
        final String title;
        final String cityName;
        final String visitTime;
        final String coverImage;

        HistoryItem(long id, long guideId, String title, String cityName, String visitTime, String coverImage) {
            this.id = id;
            this.guideId = guideId;
            this.title = title;
            this.cityName = cityName;
            this.visitTime = visitTime;
            this.coverImage = coverImage;
        }
    }

    /**
     * Null between onDestroyView and the next onCreateView, so code that may run after an async
     * result checks it before touching views.
     */
    private FragmentVisitHistoryBinding binding;
    private SharedPreferences sharedPreferences;
    /**
     * A single thread, so load, delete and clear requests run one at a time in the order they were
     * submitted. It is shut down in onDestroy.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * allItems holds the last loaded records and is only changed on the main thread. filteredItems
     * is rebuilt from it on every applyFilterAndSearch and is what renderList draws.
     */
    private final List<HistoryItem> allItems = new ArrayList<>();
    private final List<HistoryItem> filteredItems = new ArrayList<>();

    /**
     * One of "all", "today", "week" or "month", and matchFilter treats any other value as "all".
     * searchKeyword is trimmed and lower-cased with Locale.ROOT so it compares directly against
     * lower-cased titles and cities.
     */
    private String currentFilter = "all";
    private String searchKeyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVisitHistoryBinding.inflate(inflater, container, false);
        sharedPreferences = requireContext().getSharedPreferences(SP_NAME, android.content.Context.MODE_PRIVATE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the detail or
        // login screen.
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
        // Interrupts a request in progress and drops any queued ones.
        ioExecutor.shutdownNow();
    }

    private void setupClicks() {
        binding.btnManageHistory.setOnClickListener(v -> showManageDialog());
        binding.tabAll.setOnClickListener(v -> changeFilter("all"));
        binding.tabToday.setOnClickListener(v -> changeFilter("today"));
        binding.tabWeek.setOnClickListener(v -> changeFilter("week"));
        binding.tabMonth.setOnClickListener(v -> changeFilter("month"));
        binding.btnClearSearch.setOnClickListener(v -> {
            binding.etSearchHistory.setText("");
            searchKeyword = "";
            applyFilterAndSearch();
        });

        binding.etSearchHistory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the already loaded list locally and makes no request.
                searchKeyword = s == null ? "" : s.toString().trim().toLowerCase(Locale.ROOT);
                applyFilterAndSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadRemoteData() {
        if (binding == null) {
            return;
        }
        // Without a stored user id the list is emptied and the user is sent to login. popUpTo with
        // inclusive true removes this fragment from the back stack, so Back from login does not
        // return here.
        if (!isLoggedIn()) {
            allItems.clear();
            applyFilterAndSearch();
            UiToast.show(requireContext(), R.string.common_login_required);
            NavOptions options = new NavOptions.Builder()
                    .setPopUpTo(R.id.VisitHistoryFragment, true)
                    .build();
            NavHostFragment.findNavController(this).navigate(R.id.LoginFragment, null, options);
            return;
        }

        // Read on the main thread before the task starts, so the request uses the id stored at
        // submit time.
        String userId = getUserId();
        ioExecutor.execute(() -> {
            try {
                // Asks for page 1 with a page size of 200, so at most the first 200 records the
                // server returns are shown.
                String json = VisitHistoryApi.getUserVisitHistory(userId, 1, 200);
                List<HistoryItem> remote = parseHistoryResponse(json);
                // The fragment may have been detached while the request ran. isAdded keeps
                // requireActivity from throwing.
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        allItems.clear();
                        allItems.addAll(remote);
                        applyFilterAndSearch();
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        // On failure allItems keeps its previous contents, so the last good list
                        // is redrawn along with an error toast.
                        applyFilterAndSearch();
                        UiToast.show(requireContext(), R.string.visit_history_load_failed);
                    });
                }
            }
        });
    }

    /**
     * Accepts several response shapes. The record array is taken from data under the first of
     * list, rows, records or items that is a JSON array, and otherwise from the same keys at the
     * top level. With neither, the result is empty. Invalid JSON throws, and loadRemoteData
     * reports that as a load failure.
     */
    private List<HistoryItem> parseHistoryResponse(String json) throws Exception {
        List<HistoryItem> out = new ArrayList<>();
        JSONObject root = new JSONObject(json);
        JSONObject data = root.optJSONObject("data");
        JSONArray arr = null;
        if (data != null) {
            arr = firstArray(data.opt("list"), data.opt("rows"), data.opt("records"), data.opt("items"));
        }
        if (arr == null) {
            arr = firstArray(root.opt("list"), root.opt("rows"), root.opt("records"), root.opt("items"));
        }
        if (arr == null) {
            return out;
        }

        for (int i = 0; i < arr.length(); i++) {
            // Entries that are not objects are skipped instead of failing the whole list.
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }

            // Each field is looked up first in a nested guide object, then under alternative names
            // on the record itself, and firstNonEmpty picks the first usable one.
            JSONObject guide = item.optJSONObject("guide");
            long id = parseLong(firstNonEmpty(item.optString("id"), item.optString("historyId")));
            // Example: {"guide_id":"","guide":{"id":"42"}} gives guideId 42. With no match at all,
            // parseLong returns 0.
            long guideId = parseLong(firstNonEmpty(item.optString("guideId"), item.optString("guide_id"), guide == null ? "" : guide.optString("id")));

            // The localized default is the last candidate, so title is never empty.
            String title = firstNonEmpty(
                    guide == null ? "" : guide.optString("title"),
                    item.optString("title"),
                    item.optString("guideTitle"),
                    item.optString("name"),
                    getString(R.string.visit_history_default_title)
            );
            String cityName = firstNonEmpty(
                    guide == null ? "" : guide.optString("cityName"),
                    item.optString("cityName"),
                    item.optString("city"),
                    item.optString("location")
            );
            String coverImage = firstNonEmpty(
                    guide == null ? "" : guide.optString("coverImage"),
                    guide == null ? "" : guide.optString("image"),
                    item.optString("coverImage"),
                    item.optString("image")
            );
            // Empty when none of the four keys has a value, and normalizeVisitTime then turns it
            // into the epoch text.
            String visitTime = normalizeVisitTime(firstNonEmpty(
                    item.optString("visitTime"),
                    item.optString("visitDate"),
                    item.optString("visitedAt"),
                    item.optString("createTime")
            ));
            out.add(new HistoryItem(id, guideId, title, cityName, visitTime, coverImage));
        }
        return out;
    }

    /**
     * Returns the first argument that is a JSONArray, skipping nulls and values of other types
     * such as objects or strings.
     */
    private JSONArray firstArray(Object... values) {
        if (values == null) {
            return null;
        }
        for (Object value : values) {
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    /**
     * Brings ISO-like timestamps to "yyyy-MM-dd HH:mm:ss". Example: a 24-char
     * "yyyy-MM-ddTHH:mm:ss.SSSZ" loses its T and Z, becomes 23 chars and is cut to its first 19. A
     * 16-char minute value gains ":00", and a 10-char date gains " 00:00:00".
     */
    private String normalizeVisitTime(String value) {
        if (value == null || value.trim().isEmpty()) {
            // Blank input becomes the epoch, so the record sorts last and falls outside every time
            // tab.
            return "1970-01-01 00:00";
        }
        String text = value.trim().replace('T', ' ');
        // Only a '+' after the first character is treated as the start of an offset. When seconds
        // are present, a '-' offset is dropped by the 19-char cut below.
        int plusIndex = text.indexOf('+');
        if (plusIndex > 0) {
            text = text.substring(0, plusIndex);
        }
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.length() >= 19) {
            return text.substring(0, 19);
        }
        if (text.length() == 16) {
            return text + ":00";
        }
        if (text.length() == 10) {
            return text + " 00:00:00";
        }
        // Other lengths pass through unchanged, and parseDate may then fall back to the epoch.
        return text;
    }

    /**
     * The positive button clears the whole history on the server. The negative button has no
     * listener and only dismisses the dialog.
     */
    private void showManageDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.visit_history_manage_title)
                .setMessage(R.string.visit_history_clear_all_confirm)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.visit_history_clear_all, (dialog, which) -> clearAllRemote())
                .show();
    }

    /**
     * Local data is cleared only after the server call succeeds. On failure the list stays as it
     * is.
     */
    private void clearAllRemote() {
        if (!isLoggedIn()) {
            UiToast.show(requireContext(), R.string.common_login_required);
            return;
        }
        String userId = getUserId();
        ioExecutor.execute(() -> {
            try {
                VisitHistoryApi.clearUserVisitHistory(userId);
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        allItems.clear();
                        applyFilterAndSearch();
                        UiToast.show(requireContext(), R.string.visit_history_clear_success);
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> UiToast.show(requireContext(), R.string.visit_history_clear_failed));
                }
            }
        });
    }

    private void changeFilter(String filter) {
        // Tapping the tab that is already active does nothing.
        if (filter.equals(currentFilter)) {
            return;
        }
        currentFilter = filter;
        applyFilterStyle();
        applyFilterAndSearch();
    }

    private void applyFilterStyle() {
        updateFilterChip(binding.tabAll, "all".equals(currentFilter));
        updateFilterChip(binding.tabToday, "today".equals(currentFilter));
        updateFilterChip(binding.tabWeek, "week".equals(currentFilter));
        updateFilterChip(binding.tabMonth, "month".equals(currentFilter));
    }

    private void updateFilterChip(TextView chip, boolean selected) {
        chip.setSelected(selected);
        // Selection is shown both through the selected state and by swapping the background
        // drawable.
        chip.setBackgroundResource(selected ? R.drawable.bg_generate_trip_button : R.drawable.bg_home_switch_tab);
    }

    private void applyFilterAndSearch() {
        if (binding == null) {
            return;
        }
        applyFilterStyle();
        binding.btnClearSearch.setVisibility(searchKeyword.isEmpty() ? View.GONE : View.VISIBLE);

        filteredItems.clear();
        // Read once, so every item is tested against the same instant.
        long now = System.currentTimeMillis();
        for (HistoryItem item : allItems) {
            if (!matchFilter(item, now)) {
                continue;
            }
            if (!searchKeyword.isEmpty()) {
                String title = item.title == null ? "" : item.title.toLowerCase(Locale.ROOT);
                String city = item.cityName == null ? "" : item.cityName.toLowerCase(Locale.ROOT);
                // A record matches when the keyword is a substring of its title or its city. Null
                // fields count as empty.
                if (!title.contains(searchKeyword) && !city.contains(searchKeyword)) {
                    continue;
                }
            }
            filteredItems.add(item);
        }

        // Sorts newest first by parsed time. Records that fail to parse map to the epoch and land
        // at the end.
        Collections.sort(filteredItems, (a, b) -> parseDate(b.visitTime).compareTo(parseDate(a.visitTime)));
        renderList();
    }

    /**
     * Ranges are rolling windows counted back from now, not calendar days: "today" means under
     * 86,400,000 ms, "week" up to 604,800,000 ms and "month" up to 2,592,000,000 ms (30 days).
     * Future visit times give a negative delta and appear only under "all".
     */
    private boolean matchFilter(HistoryItem item, long now) {
        long visitTime = parseDate(item.visitTime).getTime();
        long delta = now - visitTime;
        switch (currentFilter) {
            case "today":
                return delta >= 0 && delta < 24L * 60L * 60L * 1000L;
            case "week":
                return delta >= 0 && delta <= 7L * 24L * 60L * 60L * 1000L;
            case "month":
                return delta >= 0 && delta <= 30L * 24L * 60L * 60L * 1000L;
            default:
                return true;
        }
    }

    /**
     * Rebuilds the container from scratch, adding a date header followed by that date's rows, in
     * the order groupByDate returns.
     */
    private void renderList() {
        binding.historyListContainer.removeAllViews();
        if (filteredItems.isEmpty()) {
            binding.emptyState.setVisibility(View.VISIBLE);
            // The message depends on whether the list is empty because of a search or because
            // there is no history.
            binding.tvEmptyText.setText(searchKeyword.isEmpty()
                    ? R.string.visit_history_empty
                    : R.string.visit_history_empty_search);
            return;
        }
        binding.emptyState.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        Map<String, List<HistoryItem>> groups = groupByDate(filteredItems);

        for (Map.Entry<String, List<HistoryItem>> entry : groups.entrySet()) {
            TextView header = new TextView(requireContext());
            header.setText(formatGroupDate(entry.getKey()));
            header.setTextSize(13f);
            header.setTextColor(0xFF999999);
            header.setPadding(0, dp(10), 0, dp(8));
            binding.historyListContainer.addView(header);

            for (HistoryItem item : entry.getValue()) {
                // Inflated without attaching, so the row can be filled in before addView.
                ItemVisitHistoryRecordBinding itemBinding = ItemVisitHistoryRecordBinding.inflate(inflater, binding.historyListContainer, false);
                itemBinding.tvHistoryTitle.setText(item.title);
                itemBinding.tvHistoryTime.setText(formatTime(item.visitTime));
                if (item.cityName == null || item.cityName.trim().isEmpty()) {
                    itemBinding.tvHistoryCity.setVisibility(View.GONE);
                } else {
                    itemBinding.tvHistoryCity.setVisibility(View.VISIBLE);
                    itemBinding.tvHistoryCity.setText(item.cityName);
                }
                ImageLoader.load(itemBinding.ivHistoryCover, item.coverImage, R.drawable.bg_image_placeholder);

                // Each lambda captures its own item, so a row and its delete button act on that
                // record.
                itemBinding.getRoot().setOnClickListener(v -> openGuideDetail(item));
                itemBinding.btnDeleteHistory.setOnClickListener(v -> confirmDelete(item));

                binding.historyListContainer.addView(itemBinding.getRoot());
            }
        }
    }

    private void openGuideDetail(HistoryItem item) {
        // Records without a usable guide id (0 or negative) cannot open the detail screen and only
        // show a toast with their title.
        if (item.guideId <= 0) {
            UiToast.show(requireContext(), getString(R.string.visit_history_open_todo, item.title));
            return;
        }
        Bundle args = new Bundle();
        args.putLong("guide_id", item.guideId);
        args.putString("guide_title", item.title == null ? "" : item.title);
        args.putString("guide_city", item.cityName == null ? "" : item.cityName);
        args.putString("guide_cover", item.coverImage == null ? "" : item.coverImage);
        NavHostFragment.findNavController(this).navigate(R.id.GuideDetailFragment, args);
    }

    private void confirmDelete(HistoryItem item) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.visit_history_delete_title)
                .setMessage(R.string.visit_history_delete_confirm)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.trip_drafts_action_delete, (dialog, which) -> deleteRemote(item))
                .show();
    }

    /**
     * Deletes by history record id, not by guide id. The local copy is removed only after the
     * server call succeeds.
     */
    private void deleteRemote(HistoryItem item) {
        if (!isLoggedIn()) {
            UiToast.show(requireContext(), R.string.common_login_required);
            return;
        }
        String userId = getUserId();
        ioExecutor.execute(() -> {
            try {
                VisitHistoryApi.deleteVisitHistory(item.id, userId);
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        removeById(item.id);
                        applyFilterAndSearch();
                        UiToast.show(requireContext(), R.string.trip_drafts_delete_success);
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> UiToast.show(requireContext(), R.string.visit_history_delete_failed));
                }
            }
        });
    }

    /**
     * Removes only the first record with that id.
     */
    private void removeById(long id) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).id == id) {
                allItems.remove(i);
                return;
            }
        }
    }

    /**
     * LinkedHashMap keeps first-seen order, and the list is already sorted newest first, so the
     * groups also run newest date first. The key is the text before the first space, which is the
     * yyyy-MM-dd part of a normalized time.
     */
    private Map<String, List<HistoryItem>> groupByDate(List<HistoryItem> items) {
        Map<String, List<HistoryItem>> grouped = new LinkedHashMap<>();
        for (HistoryItem item : items) {
            String date = item.visitTime.split(" ").length > 0 ? item.visitTime.split(" ")[0] : "1970-01-01";
            if (!grouped.containsKey(date)) {
                grouped.put(date, new ArrayList<>());
            }
            grouped.get(date).add(item);
        }
        return grouped;
    }

    /**
     * Compares against today's and yesterday's dates on the device clock. Yesterday is taken as
     * now minus 24 hours. Other dates are shown as month and day without the year or leading
     * zeros, and text that does not parse is returned as it is.
     */
    private String formatGroupDate(String date) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 24L * 60L * 60L * 1000L));

        if (today.equals(date)) {
            return getString(R.string.visit_history_today);
        }
        if (yesterday.equals(date)) {
            return getString(R.string.visit_history_yesterday);
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            if (d != null) {
                return new SimpleDateFormat("M月d日", Locale.CHINA).format(d);
            }
        } catch (Exception ignored) {
        }
        return date == null ? "" : date;
    }

    /**
     * Returns up to five characters after the first space, which is HH:mm for a normalized value.
     * A value without a space gives "".
     */
    private String formatTime(String value) {
        if (value == null || !value.contains(" ")) {
            return "";
        }
        String[] parts = value.split(" ");
        if (parts.length <= 1) {
            return "";
        }
        String time = parts[1];
        if (time.length() >= 5) {
            return time.substring(0, 5);
        }
        return time;
    }

    /**
     * Tries the patterns from most to least precise. SimpleDateFormat parses only a leading match,
     * so "yyyy-MM-dd HH:mm" fails the first pattern for lack of seconds and succeeds on the
     * second. Parsing uses the device's default time zone, and anything unparseable becomes the
     * epoch.
     */
    private Date parseDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new Date(0);
        }
        String text = value.trim();
        String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
                if (d != null) {
                    return d;
                }
            } catch (Exception ignored) {
            }
        }
        return new Date(0);
    }

    /**
     * Login is judged only by a non-blank stored user id.
     */
    private boolean isLoggedIn() {
        return !getUserId().isEmpty();
    }

    private String getUserId() {
        String value = sharedPreferences == null ? "" : sharedPreferences.getString(KEY_USER_ID, "");
        return value == null ? "" : value.trim();
    }

    private String getUserToken() {
        String value = sharedPreferences == null ? "" : sharedPreferences.getString(KEY_USER_TOKEN, "");
        return value == null ? "" : value.trim();
    }

    /**
     * Returns the first candidate, trimmed, that is not null, blank or the text "null" in any
     * case. Returns "" if there is none.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim())) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * A blank or non-numeric value, including decimals and numbers out of long range, yields 0.
     */
    private long parseLong(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Converts dp to pixels and truncates: 10 dp at density 2.75 gives 27 px.
     */
    private int dp(int value) {
        return (int) (value * requireContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Loads cover images from URLs with an in-memory cache. A view's tag records the URL it
     * currently expects.
     */
    private static class ImageLoader {
        /**
         * Shared by all instances. Entries are kept by URL, up to an eighth of the heap; the least
         * recently used are evicted first.
         */
        private static final LruCache<String, Bitmap> MEMORY_CACHE =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
        /**
         * Up to three downloads run in parallel, shared by every caller of the loader.
         */
        private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        static void load(ImageView imageView, String rawUrl, int placeholderRes) {
            String url = rawUrl == null ? "" : rawUrl.trim();
            if (url.isEmpty()) {
                imageView.setTag(null);
                imageView.setImageResource(placeholderRes);
                return;
            }
            // A view already bound to this URL with a drawable is left alone. The placeholder
            // counts while a download is pending, so repeated binds do not start new downloads.
            if (url.equals(imageView.getTag()) && imageView.getDrawable() != null) {
                return;
            }

            Bitmap cached = MEMORY_CACHE.get(url);
            if (cached != null && !cached.isRecycled()) {
                imageView.setTag(url);
                imageView.setImageBitmap(cached);
                return;
            }

            // The tag is set before the download so the callback can tell whether this view still
            // wants this URL.
            imageView.setTag(url);
            imageView.setImageResource(placeholderRes);
            EXECUTOR.execute(() -> {
                Bitmap bitmap = download(url);
                MAIN.post(() -> {
                    // Skip if the view has since been rebound to another URL
                    if (!(imageView.getTag() instanceof String) || !url.equals(imageView.getTag())) {
                        return;
                    }
                    if (bitmap != null) {
                        // Only successful decodes are cached. A failure leaves the placeholder,
                        // and a later load tries again.
                        MEMORY_CACHE.put(url, bitmap);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(placeholderRes);
                    }
                });
            });
        }

        /**
         * GET with 8-second connect and read timeouts. Any exception, or a stream BitmapFactory
         * cannot decode, yields null, and the connection is disconnected in every case.
         */
        private static Bitmap download(String imageUrl) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                conn.setDoInput(true);
                conn.connect();
                try (InputStream inputStream = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
