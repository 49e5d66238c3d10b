/*
 * Drives a home screen that shows an auto-advancing banner pager, a city list and a two-column
 * grid of guides, and opens a filter sheet and the detail or trip-planner screens. Home data and
 * filter attributes are fetched on one background thread and handed back to the main thread; a
 * failed or city-less home response is replaced by built-in sample data, and a failed attribute
 * request by filters built from guide tags. Guides arrive a page of ten at a time: a city tap, a
 * filter change or new home data starts a fresh load, and an upward scroll near the end appends
 * the next page, with flags keeping one request in flight. The fetched guides are then filtered
 * locally against the labels of the selected options before the grid shows them. No request is
 * made until the user has consented, and images are fetched by a nested static loader with a
 * shared memory cache.
 */
package com.velsavik.tuyin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavik.tuyin.api.GuideApi;
import com.velsavik.tuyin.api.HomeApi;
import com.velsavik.tuyin.convert.OaidProvider;
import com.velsavik.tuyin.databinding.FragmentFirstBinding;
import com.velsavik.tuyin.databinding.ItemHomeBannerBinding;
import com.velsavik.tuyin.databinding.ItemHomeCityBinding;
import com.velsavik.tuyin.databinding.ItemHomeGuideBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data lists, paging flags and filter choices live in fields, so they outlive a destroyed view;
 * background work checks isAdded before posting to the main thread, and applyHomePayload and the
 * pending reload also check binding.
 */
public class FirstFragment extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView; bannerSwitchTask, applyHomePayload and
     * the pending reload test it before touching views.
     */
    private FragmentFirstBinding binding;

    /**
     * Runs bannerSwitchTask on the main thread; onPause and onDestroyView remove its callbacks so
     * the carousel stops ticking while paused or without a view.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so the home request, the filter-attribute request and every guide page run one
     * after another in submission order; onDestroy shuts it down with shutdownNow.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * cities and banners are the same list objects their adapters hold, so they are changed in
     * place with clear and addAll and the adapter is then notified; assigning a new list would
     * leave the adapter showing the old one.
     */
    private final List<CityItem> cities = new ArrayList<>();
    private final List<BannerItem> banners = new ArrayList<>();
    /**
     * allGuides holds every guide fetched across pages; displayGuides is the subset that passes
     * passGuideFilters, and it is the list the grid adapter shows.
     */
    private final List<GuideItem> allGuides = new ArrayList<>();
    private final List<GuideItem> displayGuides = new ArrayList<>();
    /**
     * Filter attributes from the server or built from guide tags; read by the filter sheet and by
     * getFilterLabel.
     */
    private final List<FilterAttr> strategyAttrs = new ArrayList<>();
    /**
     * Maps an attribute id to the chosen option id, at most one option per attribute, in insertion
     * order; sent to the server by buildFiltersPayload and matched locally by passGuideFilters.
     */
    private final Map<String, String> selectedFilters = new LinkedHashMap<>();

    private BannerAdapter bannerAdapter;
    private CityAdapter cityAdapter;
    private GuideAdapter guideAdapter;
    /**
     * Sent as pageSize; only a page of exactly this size sets hasMore, so 10 results allow another
     * append and 7 end paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Index into cities, -1 for none; getSelectedCityId and getSelectedCityName bounds-check it,
     * so an index past the end of a shrunken list yields no city.
     */
    private int selectedCityIndex = -1;
    /**
     * Next page number to request; a fresh load sends 1 and sets this to 2 on success.
     */
    private int currentPage = 1;
    /**
     * True from the start of a guide request until the main-thread post in its finally block; both
     * loadGuides and the scroll listener check it.
     */
    private boolean loadingGuides = false;
    /**
     * Set when a fresh load is asked for while another runs; it starts once that one ends.
     */
    private boolean reloadPending = false;
    private boolean hasMore = true;
    /**
     * Last finger Y seen by the touch listener, in view pixels; lastGestureUp records whether the
     * last move past the threshold went up the screen.
     */
    private float lastTouchY = 0f;
    private boolean lastGestureUp = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentFirstBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    /**
     * Adapters and listeners are set up before the consent check, so the lists exist even without
     * consent; in that case only the network tip is shown and no request is made, leaving the
     * screen empty.
     */
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBanner();
        setupTabs();
        setupLists();

        if (!PrivacyConsentManager.hasUserConsented(requireContext().getApplicationContext())) {
            binding.networkTip.setVisibility(View.VISIBLE);
            return;
        }

        // Both tasks go to the single executor in this order, so the attribute request finishes
        // before the home request starts.
        loadStrategyAttrs();
        loadHomeDataFromApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first banner advance comes 3 s after resuming; after that the task reposts itself
        // for as long as at least two banners exist.
        bannerHandler.postDelayed(bannerSwitchTask, 3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callbacks here keeps the task from running while the fragment isn't
        // visible; onResume schedules a fresh one.
        bannerHandler.removeCallbacks(bannerSwitchTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bannerHandler.removeCallbacks(bannerSwitchTask);
        // Drops the view binding so views can be released; results that land later see null and
        // skip view work.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the running request and drops queued ones; ImageLoader's pool is static and
        // is not shut down here.
        ioExecutor.shutdownNow();
    }

    private void setupBanner() {
        // The adapter reads banners by reference; applyHomePayload fills the list later and
        // notifies it.
        bannerAdapter = new BannerAdapter(banners);
        binding.bannerPager.setAdapter(bannerAdapter);
    }

    private void setupTabs() {
        // Sets the selected state on the guide tab for styling; the trip button only navigates and
        // stays unselected.
        binding.tabGuide.setSelected(true);
        binding.btnGenerateTripGuide.setSelected(false);
        binding.btnGenerateTripGuide.setOnClickListener(v ->
                NavHostFragment.findNavController(FirstFragment.this)
                        .navigate(R.id.action_FirstFragment_to_TripPlannerFragment)
        );
        binding.filterButton.setOnClickListener(v -> showFilterDialog());
    }

    private void setupLists() {
        // A city tap stores the index and starts a fresh load; the highlight moves only when
        // applyGuideFilters runs after the response, because that is where setSelectedPosition is
        // called.
        cityAdapter = new CityAdapter(cities, index -> {
            selectedCityIndex = index;
            currentPage = 1;
            loadGuides(false);
        });
        // -1 on first setup, so no city is highlighted until one is tapped.
        cityAdapter.setSelectedPosition(selectedCityIndex);
        binding.cityRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.cityRecycler.setAdapter(cityAdapter);

        // Tapping a guide passes its id, title, city and cover URL to the detail screen under
        // these bundle keys; the id is -1 when the server sent none or an unparseable one.
        guideAdapter = new GuideAdapter(displayGuides, item -> {
            Bundle bundle = new Bundle();
            bundle.putLong("guide_id", item.id);
            bundle.putString("guide_title", item.title);
            bundle.putString("guide_city", item.cityName);
            bundle.putString("guide_cover", item.imageUrl);
            NavHostFragment.findNavController(FirstFragment.this)
                    .navigate(R.id.action_FirstFragment_to_GuideDetailFragment, bundle);
        });
        // Two columns, so each row holds two guides.
        binding.guideRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.guideRecycler.setAdapter(guideAdapter);
        // Track the finger direction so paging only triggers on an upward swipe
        binding.guideRecycler.setOnTouchListener((v, event) -> {
            if (event == null) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                float dy = event.getY() - lastTouchY;
                // Moves of 4 px or less leave the direction unchanged, so a finger resting at the
                // end of an upward swipe still counts as upward; for example a move of dy -10 sets
                // it to up.
                if (Math.abs(dy) > 4f) {
                    lastGestureUp = dy < 0f;
                }
                lastTouchY = event.getY();
            }
            // Returning false leaves the event to the RecyclerView, so it still scrolls.
            return false;
        });
        binding.guideRecycler.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the list moved toward its end; flings keep the direction of the
                // last finger move, and no request starts while one is running or after a short
                // page has ended paging.
                if (dy <= 0 || !lastGestureUp || loadingGuides || !hasMore) {
                    return;
                }
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof GridLayoutManager)) {
                    return;
                }
                int lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                int total = guideAdapter.getItemCount();
                if (total <= 0) {
                    return;
                }
                // Starts the next page once the last visible position falls within the final four;
                // with 10 items, reaching position 6 triggers it.
                if (lastVisible >= total - 4) {
                    loadGuides(true);
                }
            }
        });
    }

    private void loadHomeDataFromApi() {
        // The id is read on the main thread because it needs the context; the request itself runs
        // on the executor.
        String oaid = OaidProvider.getOaid(requireContext().getApplicationContext());
        ioExecutor.execute(() -> {
            HomePayload payload;
            boolean usedMock = false;
            try {
                String json = HomeApi.getHomePayload(oaid);
                payload = parseHomePayload(json);
                // An empty city list is treated like a failed request, so the screen falls back to
                // the sample payload rather than show no cities.
                if (payload.cities.isEmpty()) {
                    throw new IllegalStateException("cities is empty");
                }
            } catch (Exception e) {
                // Any exception from the network, from parsing or from the empty-cities check
                // lands here; usedMock makes applyHomePayload keep the network tip visible.
                payload = buildMockPayload();
                usedMock = true;
            }
            // Skips the update if the fragment was detached during the request, since
            // requireActivity throws when it isn't attached.
            if (!isAdded()) {
                return;
            }
            HomePayload finalPayload = payload;
            boolean finalUsedMock = usedMock;
            // Applied on the main thread because it changes adapter lists and views.
            requireActivity().runOnUiThread(() -> applyHomePayload(finalPayload, finalUsedMock));
        });
    }

    /**
     * Replaces all home data, resets city selection and paging, restarts the carousel and starts a
     * fresh guide load.
     */
    private void applyHomePayload(HomePayload payload, boolean usedMock) {
        // Returns when the view was destroyed before the posted update ran.
        if (binding == null) {
            return;
        }
        cities.clear();
        banners.clear();
        allGuides.clear();
        cities.addAll(payload.cities);
        banners.addAll(payload.banners);
        allGuides.addAll(payload.guides);
        // Runs after cities are filled, so it only acts when the payload carried none.
        normalizeCitiesFromContent();
        // Cleared because indices point into the old city list.
        selectedCityIndex = -1;
        currentPage = 1;
        hasMore = true;
        bannerAdapter.notifyDataSetChanged();
        // A tick that ran before the banners arrived stopped the carousel; it starts again here.
        if (isResumed()) {
            bannerHandler.removeCallbacks(bannerSwitchTask);
            bannerHandler.postDelayed(bannerSwitchTask, 3000L);
        }
        cityAdapter.notifyDataSetChanged();
        // Shows the payload's guides through the filters; loadGuides(false) right after empties
        // displayGuides again while the first page is fetched, and a failed fetch brings these
        // guides back.
        applyGuideFilters();
        loadGuides(false);
        // The tip stays visible whenever sample data is showing.
        binding.networkTip.setVisibility(usedMock ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds cities from the distinct trimmed guide city names, in first-seen order, when the
     * payload had none; guides in A, B and A give cities A and B. They carry id -1, so guide
     * requests for them send cityName instead of cityId.
     */
    private void normalizeCitiesFromContent() {
        if (!cities.isEmpty()) {
            return;
        }
        for (GuideItem guide : allGuides) {
            String cityName = guide.cityName == null ? "" : guide.cityName.trim();
            if (cityName.isEmpty()) {
                continue;
            }
            boolean exists = false;
            for (CityItem city : cities) {
                if (cityName.equals(city.name)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                cities.add(new CityItem(-1, cityName));
            }
        }
    }

    /**
     * Rebuilds displayGuides from all fetched guides through passGuideFilters and refreshes the
     * grid; it also reapplies the city highlight, which is where a tapped city first shows as
     * selected.
     */
    private void applyGuideFilters() {
        displayGuides.clear();
        for (GuideItem guide : allGuides) {
            if (passGuideFilters(guide)) {
                displayGuides.add(guide);
            }
        }
        guideAdapter.notifyDataSetChanged();
        cityAdapter.setSelectedPosition(selectedCityIndex);
    }

    /**
     * Append asks for currentPage and adds the results; a fresh load resets paging, empties the
     * grid at once and replaces allGuides on success.
     */
    private void loadGuides(boolean append) {
        // Only one request runs at a time. A scroll during a load is dropped; a tap or filter
        // change is kept and loads once the running request ends.
        if (loadingGuides) {
            if (!append) {
                reloadPending = true;
            }
            return;
        }
        // Without consent no request is made and the busy flag is left cleared.
        if (!PrivacyConsentManager.hasUserConsented(requireContext().getApplicationContext())) {
            loadingGuides = false;
            return;
        }
        loadingGuides = true;
        String oaid = OaidProvider.getOaid(requireContext().getApplicationContext());
        if (!append) {
            currentPage = 1;
            hasMore = true;
            // Clearing before the response leaves the grid empty while the first page loads.
            displayGuides.clear();
            guideAdapter.notifyDataSetChanged();
        }
        // The page, city and filters are read here, on the main thread that changes them.
        int page = currentPage;
        Long cityId = getSelectedCityId();
        String cityName = getSelectedCityName();
        JSONObject filters = buildFiltersPayload();
        // The body holds pageNum and pageSize, plus deviceId, cityId or cityName, and filters when
        // each one has a value.
        ioExecutor.execute(() -> {
            try {
                JSONObject payload = new JSONObject();
                payload.put("pageNum", page);
                payload.put("pageSize", PAGE_SIZE);
                if (oaid != null && !oaid.trim().isEmpty()) {
                    payload.put("deviceId", oaid.trim());
                }
                // A positive id wins; cities with id -1 or 0 are sent by name, and with no city
                // selected neither key is sent.
                if (cityId != null && cityId > 0) {
                    payload.put("cityId", cityId);
                } else {
                    if (cityName != null && !cityName.trim().isEmpty()) {
                        payload.put("cityName", cityName);
                    }
                }
                // Empty filters are left out rather than sent as an empty object.
                if (filters.length() > 0) {
                    payload.put("filters", filters);
                }
                String json = fetchGuidesWithFallback(payload);
                // An unparseable response yields an empty list rather than an error, so on a fresh
                // load it clears allGuides and sets hasMore false.
                List<GuideItem> pageGuides = parseGuidesPayload(json);
                if (!isAdded()) {
                    return;
                }
                // The lists are changed only on the main thread, where the adapters read them.
                requireActivity().runOnUiThread(() -> {
                    if (append) {
                        allGuides.addAll(pageGuides);
                    } else {
                        allGuides.clear();
                        allGuides.addAll(pageGuides);
                    }
                    // A fresh page of 10 sets hasMore and currentPage 2; an append of 10 then
                    // moves it to 3, while an append of 4 leaves it as it is and stops paging.
                    hasMore = pageGuides.size() == PAGE_SIZE;
                    if (!append) {
                        currentPage = 2;
                    } else if (hasMore) {
                        currentPage++;
                    }
                    // Local label filtering is applied on top of whatever the server filtered.
                    applyGuideFilters();
                });
            } catch (Exception e) {
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    // A failed append changes nothing and keeps hasMore, so the next qualifying
                    // scroll retries the same page. A failed fresh load shows whatever allGuides
                    // still holds. Nothing is shown once the fragment is detached.
                    if (!append && isAdded()) {
                        applyGuideFilters();
                        UiToast.show(requireContext(), R.string.home_load_failed);
                    }
                });
            } finally {
                // Runs on success, on failure and on the early detached return alike. The flag is
                // cleared on the main thread after the posted update, so a scroll in between can't
                // request the same page again. A fresh load asked for meanwhile starts then.
                new Handler(Looper.getMainLooper()).post(() -> {
                    loadingGuides = false;
                    if (reloadPending) {
                        reloadPending = false;
                        if (binding != null) {
                            loadGuides(false);
                        }
                    }
                });
            }
        });
    }

    // Retries once without the optional fields if the first request fails
    private String fetchGuidesWithFallback(JSONObject payload) throws Exception {
        try {
            return GuideApi.getGuides(payload);
        } catch (Exception first) {
            // The copy is made through a toString round trip, so the caller's payload keeps its
            // fields.
            JSONObject fallback = new JSONObject(payload.toString());
            boolean changed = false;
            if (fallback.has("filters")) {
                fallback.remove("filters");
                changed = true;
            }
            if (fallback.has("deviceId")) {
                fallback.remove("deviceId");
                changed = true;
            }
            // With neither field present a retry would send the same body, so the first error is
            // rethrown; a failing retry throws its own error instead.
            if (!changed) {
                throw first;
            }
            return GuideApi.getGuides(fallback);
        }
    }

    /**
     * Null when no city is selected or the index lies outside the current list; a city built from
     * guide names returns -1 here.
     */
    private Long getSelectedCityId() {
        if (selectedCityIndex < 0 || selectedCityIndex >= cities.size()) {
            return null;
        }
        return cities.get(selectedCityIndex).id;
    }

    private String getSelectedCityName() {
        if (selectedCityIndex < 0 || selectedCityIndex >= cities.size()) {
            return null;
        }
        return cities.get(selectedCityIndex).name;
    }

    /**
     * Copies selectedFilters into a JSON object keyed by attribute id with option ids as values,
     * in selection order.
     */
    private JSONObject buildFiltersPayload() {
        JSONObject filters = new JSONObject();
        for (Map.Entry<String, String> entry : selectedFilters.entrySet()) {
            try {
                filters.put(entry.getKey(), entry.getValue());
            } catch (Exception ignored) {
            }
        }
        return filters;
    }

    /**
     * A guide passes when, for every selected attribute, the chosen option's label is a substring
     * of its tag or title; a label "night" matches the title "night walk". Selections whose label
     * can't be found are skipped, so with no attributes loaded every guide passes.
     */
    private boolean passGuideFilters(GuideItem guide) {
        if (selectedFilters.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, String> entry : selectedFilters.entrySet()) {
            String expected = getFilterLabel(entry.getKey(), entry.getValue());
            if (expected.isEmpty()) {
                continue;
            }
            boolean matched = guide.tag.contains(expected) || guide.title.contains(expected);
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the attribute by id and then its option by id; returns "" when either is unknown,
     * which passGuideFilters treats as no constraint.
     */
    private String getFilterLabel(String attrId, String optionId) {
        for (FilterAttr attr : strategyAttrs) {
            if (!attr.id.equals(attrId)) {
                continue;
            }
            for (FilterOption option : attr.options) {
                if (option.id.equals(optionId)) {
                    return option.label;
                }
            }
        }
        return "";
    }

    /**
     * An error or an empty result falls back to attributes built from guide tags, which are read
     * from allGuides on the executor thread as it stands then. The list is swapped on the main
     * thread, where the filter sheet reads it.
     */
    private void loadStrategyAttrs() {
        ioExecutor.execute(() -> {
            List<FilterAttr> attrs = new ArrayList<>();
            try {
                String json = GuideApi.getAllStrategyAttr();
                attrs = parseStrategyAttrs(json);
            } catch (Exception ignored) {
            }
            if (attrs.isEmpty()) {
                attrs = buildFallbackFilterAttrs();
            }
            if (!isAdded()) {
                return;
            }
            List<FilterAttr> finalAttrs = attrs;
            requireActivity().runOnUiThread(() -> {
                strategyAttrs.clear();
                strategyAttrs.addAll(finalAttrs);
            });
        });
    }

    /**
     * Each attribute's id defaults to its index and its name to a fixed label; options come from
     * strategyAttrOptionList or else options, options without a label are dropped, and attributes
     * left with no options are dropped too.
     */
    private List<FilterAttr> parseStrategyAttrs(String json) throws Exception {
        List<FilterAttr> attrs = new ArrayList<>();
        JSONObject root = new JSONObject(json);
        // When data is present but isn't an array or a wrapper toArray understands, the result is
        // null and the method returns empty; the root itself is not tried in that case.
        JSONArray array = toArray(root.opt("data") != null ? root.opt("data") : root);
        if (array == null) {
            return attrs;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String id = firstNonEmpty(item.optString("id"), String.valueOf(i));
            String name = firstNonEmpty(item.optString("name"), item.optString("label"), "筛选");
            JSONArray options = toArray(item.opt("strategyAttrOptionList"));
            if (options == null) {
                options = toArray(item.opt("options"));
            }
            if (options == null) {
                continue;
            }
            FilterAttr attr = new FilterAttr(id, name);
            for (int j = 0; j < options.length(); j++) {
                JSONObject optionObj = options.optJSONObject(j);
                if (optionObj == null) {
                    continue;
                }
                String optionId = firstNonEmpty(optionObj.optString("id"), String.valueOf(j));
                String optionLabel = firstNonEmpty(optionObj.optString("label"), optionObj.optString("name"));
                if (!optionLabel.isEmpty()) {
                    attr.options.add(new FilterOption(optionId, optionLabel));
                }
            }
            if (!attr.options.isEmpty()) {
                attrs.add(attr);
            }
        }
        return attrs;
    }

    /**
     * Makes one "tag" attribute whose options are the distinct non-blank guide tags in first-seen
     * order, with ids counted from 0; tags A, B and A give options 0:A and 1:B. The list is empty
     * when no guide has a tag.
     */
    private List<FilterAttr> buildFallbackFilterAttrs() {
        List<FilterAttr> attrs = new ArrayList<>();
        Map<String, String> tags = new LinkedHashMap<>();
        for (GuideItem guide : allGuides) {
            if (!guide.tag.trim().isEmpty()) {
                tags.put(guide.tag, guide.tag);
            }
        }
        if (!tags.isEmpty()) {
            FilterAttr tagAttr = new FilterAttr("tag", "标签");
            int index = 0;
            for (String tag : tags.values()) {
                tagAttr.options.add(new FilterOption(String.valueOf(index), tag));
                index++;
            }
            attrs.add(tagAttr);
        }
        return attrs;
    }

    /**
     * Builds the sheet in code: for each attribute a bold title and a three-column chip grid, then
     * Reset and Confirm buttons. Choices go into a draft copy, so closing the sheet any other way
     * leaves selectedFilters unchanged.
     */
    private void showFilterDialog() {
        // The tag-based fallback is built here as well, so attributes can appear once guides have
        // arrived even if none existed when the attribute request ended.
        if (strategyAttrs.isEmpty()) {
            strategyAttrs.addAll(buildFallbackFilterAttrs());
        }
        if (strategyAttrs.isEmpty()) {
            // No sheet opens when neither source yields an attribute.
            UiToast.show(requireContext(), "暂无筛选项");
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(12), dp(16), dp(16));
        scrollView.addView(root);

        // draft maps an attribute id to the chosen option id; selectedViews maps it to the
        // highlighted chip, which is needed to unhighlight it when another option is tapped.
        Map<String, String> draft = new LinkedHashMap<>(selectedFilters);
        Map<String, TextView> selectedViews = new LinkedHashMap<>();

        for (FilterAttr attr : strategyAttrs) {
            TextView title = new TextView(requireContext());
            title.setText(attr.name);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            titleLp.topMargin = dp(10);
            root.addView(title, titleLp);

            GridLayout grid = new GridLayout(requireContext());
            grid.setColumnCount(3);
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            gridLp.topMargin = dp(8);
            root.addView(grid, gridLp);

            for (FilterOption option : attr.options) {
                TextView chip = createOptionChip(option.label);
                // Chips matching the current selection start highlighted.
                String selectedId = draft.get(attr.id);
                boolean checked = option.id.equals(selectedId);
                if (checked) {
                    setChipSelected(chip, true);
                    selectedViews.put(attr.id, chip);
                }
                // One choice per attribute: tapping the highlighted chip clears that attribute,
                // and tapping another moves the highlight and replaces the draft value.
                chip.setOnClickListener(v -> {
                    TextView old = selectedViews.get(attr.id);
                    if (old == chip) {
                        setChipSelected(chip, false);
                        selectedViews.remove(attr.id);
                        draft.remove(attr.id);
                        return;
                    }
                    if (old != null) {
                        setChipSelected(old, false);
                    }
                    setChipSelected(chip, true);
                    selectedViews.put(attr.id, chip);
                    draft.put(attr.id, option.id);
                });
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Width 0 with column weight 1 splits each row into three equal columns.
                lp.width = 0;
                lp.height = GridLayout.LayoutParams.WRAP_CONTENT;
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                grid.addView(chip, lp);
            }
        }

        LinearLayout footer = new LinearLayout(requireContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams footerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        footerLp.topMargin = dp(14);
        root.addView(footer, footerLp);

        TextView reset = createFooterButton("重置", false);
        TextView confirm = createFooterButton("确定", true);
        LinearLayout.LayoutParams resetLp = new LinearLayout.LayoutParams(0, dp(46), 1f);
        resetLp.rightMargin = dp(6);
        footer.addView(reset, resetLp);
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(0, dp(46), 1f);
        confirmLp.leftMargin = dp(6);
        footer.addView(confirm, confirmLp);

        // Reset applies at once: it clears every filter and reloads without waiting for Confirm.
        reset.setOnClickListener(v -> {
             selectedFilters.clear();
             currentPage = 1;
             loadGuides(false);
             dialog.dismiss();
        });
        // Confirm replaces the filters with the draft and starts a fresh load; if a load is
        // running, loadGuides keeps it as a pending reload.
        confirm.setOnClickListener(v -> {
            selectedFilters.clear();
            selectedFilters.putAll(draft);
            currentPage = 1;
            loadGuides(false);
            dialog.dismiss();
        });

        dialog.setContentView(scrollView);
        dialog.show();
    }

    /**
     * The primary button gets a filled rounded background; the other gets a filled one with a 1 dp
     * stroke.
     */
    private TextView createFooterButton(String text, boolean primary) {
        TextView button = new TextView(requireContext());
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        if (primary) {
            bg.setColor(Color.parseColor("#FFE44D"));
            button.setTextColor(Color.parseColor("#333333"));
        } else {
            bg.setColor(Color.parseColor("#F3F4F6"));
            bg.setStroke(dp(1), Color.parseColor("#E5E7EB"));
            button.setTextColor(Color.parseColor("#666666"));
        }
        button.setBackground(bg);
        return button;
    }

    private TextView createOptionChip(String text) {
        TextView chip = new TextView(requireContext());
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        chip.setGravity(android.view.Gravity.CENTER);
        chip.setPadding(dp(10), dp(8), dp(10), dp(8));
        setChipSelected(chip, false);
        return chip;
    }

    /**
     * A new drawable is built on each call, so chips never share background state.
     */
    private void setChipSelected(TextView chip, boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(16));
        if (selected) {
            bg.setColor(Color.parseColor("#FFE44D"));
            chip.setTextColor(Color.parseColor("#333333"));
            chip.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        } else {
            bg.setColor(Color.parseColor("#F0F0F0"));
            chip.setTextColor(Color.parseColor("#666666"));
            chip.setTypeface(android.graphics.Typeface.DEFAULT);
        }
        chip.setBackground(bg);
    }

    /**
     * Converts dp to pixels and truncates the result; at a density of 2.75, dp(16) is 44 and dp(1)
     * is 2.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Reads cities, banners and guides from top-level keys, each of which may be wrapped as
     * toArray allows. Cities may be objects or plain values and nameless ones are dropped, while
     * banners and guides are kept with defaults: a numbered title such as "Banner 3" at index 2,
     * and a fixed tag and title for guides.
     */
    private HomePayload parseHomePayload(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        HomePayload payload = new HomePayload();

        JSONArray cityArray = extractArray(root, "cities");
        if (cityArray != null) {
            for (int i = 0; i < cityArray.length(); i++) {
                Object item = cityArray.opt(i);
                if (item instanceof JSONObject) {
                    JSONObject obj = (JSONObject) item;
                    String name = firstNonEmpty(obj.optString("name"), obj.optString("cityName"), obj.optString("city"));
                    // The id comes from id, cityId or city_id; a missing or non-numeric value
                    // gives -1.
                    long id = parseLong(firstNonEmpty(obj.optString("id"), obj.optString("cityId"), obj.optString("city_id")));
                    if (!name.isEmpty()) {
                        payload.cities.add(new CityItem(id, name));
                    }
                } else {
                    // A plain value becomes a city with id -1, so requests for it send cityName.
                    String name = String.valueOf(item);
                    if (!name.isEmpty()) {
                        payload.cities.add(new CityItem(-1, name));
                    }
                }
            }
        }

        JSONArray bannerArray = extractArray(root, "banners");
        if (bannerArray != null) {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject obj = bannerArray.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String title = firstNonEmpty(obj.optString("title"), "Banner " + (i + 1));
                String imageUrl = firstNonEmpty(obj.optString("image"), obj.optString("imgUrl"), obj.optString("imageUrl"));
                // The fallback drawable cycles by position through fallbackBanner.
                payload.banners.add(new BannerItem(title, imageUrl, fallbackBanner(i)));
            }
        }

        JSONArray guideArray = extractArray(root, "guides");
        if (guideArray != null) {
            for (int i = 0; i < guideArray.length(); i++) {
                JSONObject obj = guideArray.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                // Guides here are parsed with the same keys and defaults as in parseGuidesPayload.
                String cityName = firstNonEmpty(obj.optString("cityName"), obj.optString("city"), obj.optString("city_name"), obj.optString("location"));
                long id = parseLong(firstNonEmpty(obj.optString("id"), obj.optString("guideId"), obj.optString("guide_id")));
                String tag = firstNonEmpty(obj.optString("tag"), obj.optString("firstAttrLabel"), "攻略");
                String title = firstNonEmpty(obj.optString("title"), "未命名攻略");
                String imageUrl = firstNonEmpty(obj.optString("coverImage"), obj.optString("image"), obj.optString("imgUrl"));
                payload.guides.add(new GuideItem(id, cityName, tag, title, imageUrl, fallbackBanner(i)));
            }
        }
        return payload;
    }

    private JSONArray extractArray(JSONObject root, String key) {
        return toArray(root.opt(key));
    }

    // Unwraps an array from common paging wrappers (list/rows/records/data)
    private JSONArray toArray(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // Checked in this order: list, rows, records, then data recursively, so a value shaped
            // as data holding records yields the records array. Anything else, including strings
            // and numbers, gives null.
            JSONArray nested = obj.optJSONArray("list");
            if (nested != null) {
                return nested;
            }
            nested = obj.optJSONArray("rows");
            if (nested != null) {
                return nested;
            }
            nested = obj.optJSONArray("records");
            if (nested != null) {
                return nested;
            }
            Object nextData = obj.opt("data");
            if (nextData != null) {
                return toArray(nextData);
            }
        }
        return null;
    }

    /**
     * Looks for the guide array under data, list, rows or records, or through the root's own
     * wrappers; if the text isn't a JSON object it is tried as a bare array, and if that fails too
     * an empty list is returned.
     */
    private List<GuideItem> parseGuidesPayload(String json) throws Exception {
        List<GuideItem> result = new ArrayList<>();
        JSONArray array = null;
        try {
            JSONObject root = new JSONObject(json);
            array = toArray(root.opt("data"));
            if (array == null) {
                array = toArray(root.opt("list"));
            }
            if (array == null) {
                array = toArray(root.opt("rows"));
            }
            if (array == null) {
                array = toArray(root.opt("records"));
            }
            if (array == null) {
                array = toArray(root);
            }
        } catch (Exception ignore) {
            try {
                array = new JSONArray(json);
            } catch (Exception ignored) {
            }
        }
        if (array == null) {
            return result;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String cityName = firstNonEmpty(obj.optString("cityName"), obj.optString("city"), obj.optString("city_name"), obj.optString("location"));
            long id = parseLong(firstNonEmpty(obj.optString("id"), obj.optString("guideId"), obj.optString("guide_id")));
            String tag = firstNonEmpty(obj.optString("tag"), obj.optString("firstAttrLabel"), "攻略");
            String title = firstNonEmpty(obj.optString("title"), "未命名攻略");
            String imageUrl = firstNonEmpty(obj.optString("coverImage"), obj.optString("image"), obj.optString("imgUrl"));
            // The fallback drawable index starts again at 0 on each page.
            result.add(new GuideItem(id, cityName, tag, title, imageUrl, fallbackBanner(i)));
        }
        return result;
    }

    /**
     * Used whenever the home request fails or has no cities: four cities with ids 1 to 4, two
     * banners and three guides with ids 1001 to 1003.
     */
    private HomePayload buildMockPayload() {
        HomePayload payload = new HomePayload();
        payload.cities.add(new CityItem(1, "北京"));
        payload.cities.add(new CityItem(2, "上海"));
        payload.cities.add(new CityItem(3, "重庆"));
        payload.cities.add(new CityItem(4, "杭州"));

        payload.banners.add(new BannerItem(
                "春节热门路线",
                "https://picsum.photos/900/360?random=11",
                R.drawable.bg_banner_1
        ));
        payload.banners.add(new BannerItem(
                "海边度假攻略",
                "https://picsum.photos/900/360?random=12",
                R.drawable.bg_banner_2
        ));

        payload.guides.add(new GuideItem(
                1001,
                "北京",
                "美食攻略",
                "老北京铜锅涮肉",
                "https://picsum.photos/360/240?random=21",
                R.drawable.bg_banner_1
        ));
        payload.guides.add(new GuideItem(
                1002,
                "北京",
                "酒店攻略",
                "国贸商圈高景观酒店",
                "https://picsum.photos/360/240?random=22",
                R.drawable.bg_banner_2
        ));
        payload.guides.add(new GuideItem(
                1003,
                "上海",
                "景点攻略",
                "外滩夜景半日路线",
                "https://picsum.photos/360/240?random=23",
                R.drawable.bg_banner_3
        ));
        return payload;
    }

    /**
     * Cycles through three drawables by index: 0 and 3 give the first, 1 and 4 the second, 2 and 5
     * the third.
     */
    private int fallbackBanner(int index) {
        int mod = index % 3;
        if (mod == 0) {
            return R.drawable.bg_banner_1;
        }
        if (mod == 1) {
            return R.drawable.bg_banner_2;
        }
        return R.drawable.bg_banner_3;
    }

    /**
     * Returns the first argument that is not null or blank, trimmed, or "" when there is none, so
     * a literal last argument acts as the default.
     */
    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * -1 stands for a missing or invalid id: "" and "12a" give -1, while " 42 " gives 42.
     */
    private long parseLong(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return -1;
        }
        try {
            return Long.parseLong(raw.trim());
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Advances one banner every 3 s and wraps, so with 3 banners item 2 goes to 0. With fewer than
     * 2 banners it returns without rescheduling, and auto-advance stays off until the next
     * onResume or home data.
     */
    private final Runnable bannerSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (binding == null || banners.size() < 2) {
                return;
            }
            int current = binding.bannerPager.getCurrentItem();
            int next = (current + 1) % banners.size();
            binding.bannerPager.setCurrentItem(next, true);
            bannerHandler.postDelayed(this, 3000L);
        }
    };

    /**
     * Holds what parseHomePayload or buildMockPayload produced until applyHomePayload copies it
     * into the fragment's lists.
     */
    private static class HomePayload {
        final List<CityItem> cities = new ArrayList<>();
        final List<BannerItem> banners = new ArrayList<>();
        final List<GuideItem> guides = new ArrayList<>();
    }

    /**
     * id is -1 when the source gave none or a non-numeric one.
     */
    private static class CityItem {
        final long id;
        final String name;

        CityItem(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * id matches the keys of selectedFilters, and the ids of its options are the values stored
     * there.
     */
    private static class FilterAttr {
        final String id;
        final String name;
        final List<FilterOption> options = new ArrayList<>();

        FilterAttr(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static class FilterOption {
        final String id;
        final String label;

        FilterOption(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    private static class BannerItem {
        final String title;
        final String imageUrl;
        final int fallbackRes;

        BannerItem(String title, String imageUrl, int fallbackRes) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.fallbackRes = fallbackRes;
        }
    }

    /**
     * The parsers never leave tag or title null, because each has a default, so passGuideFilters
     * can call contains on them; cityName and imageUrl may be empty.
     */
    private static class GuideItem {
        final long id;
        final String cityName;
        final String tag;
        final String title;
        final String imageUrl;
        final int fallbackRes;

        GuideItem(long id, String cityName, String tag, String title, String imageUrl, int fallbackRes) {
            this.id = id;
            this.cityName = cityName;
            this.tag = tag;
            this.title = title;
            this.imageUrl = imageUrl;
            this.fallbackRes = fallbackRes;
        }
    }

    /**
     * Binds each banner's image URL through ImageLoader, reading the fragment's banner list by
     * reference.
     */
    private static class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
        private final List<BannerItem> data;

        BannerAdapter(List<BannerItem> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHomeBannerBinding binding = ItemHomeBannerBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new BannerViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            BannerItem item = data.get(position);
            ImageLoader.load(holder.binding.bannerImage, item.imageUrl, item.fallbackRes);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class BannerViewHolder extends RecyclerView.ViewHolder {
            final ItemHomeBannerBinding binding;

            BannerViewHolder(@NonNull ItemHomeBannerBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * selectedPosition highlights one row, and -1 highlights none.
     */
    private static class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
        interface OnCityClickListener {
            void onCityClicked(int position);
        }

        private final List<CityItem> data;
        private final OnCityClickListener listener;
        private int selectedPosition = -1;

        CityAdapter(List<CityItem> data, OnCityClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row, since both the old and the new highlight change.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHomeCityBinding binding = ItemHomeCityBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new CityViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
            CityItem item = data.get(position);
            boolean selected = position == selectedPosition;
            holder.binding.cityName.setText(item.name);
            holder.binding.cityIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.binding.getRoot().setBackgroundColor(selected ? 0xFFFFF9E6 : 0x00000000);
            holder.binding.cityName.setTextColor(selected ? 0xFF333333 : 0xFF666666);
            holder.binding.cityName.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            // The listener receives the position captured when the row was bound.
            holder.binding.getRoot().setOnClickListener(v -> listener.onCityClicked(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class CityViewHolder extends RecyclerView.ViewHolder {
            final ItemHomeCityBinding binding;

            CityViewHolder(@NonNull ItemHomeCityBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Shows the list it was given, which is the fragment's displayGuides.
     */
    private static class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {
        interface OnGuideClickListener {
            void onGuideClicked(GuideItem item);
        }

        private final List<GuideItem> data;
        private final OnGuideClickListener listener;

        GuideAdapter(List<GuideItem> data, OnGuideClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @NonNull
        @Override
        public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemHomeGuideBinding binding = ItemHomeGuideBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new GuideViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
            GuideItem item = data.get(position);
            holder.binding.guideTag.setText(item.tag);
            holder.binding.guideTitle.setText(item.title);
            ImageLoader.load(holder.binding.guideImage, item.imageUrl, item.fallbackRes);
            // The click hands over the bound item itself rather than its position.
            holder.binding.getRoot().setOnClickListener(v -> listener.onGuideClicked(item));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class GuideViewHolder extends RecyclerView.ViewHolder {
            final ItemHomeGuideBinding binding;

            GuideViewHolder(@NonNull ItemHomeGuideBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Shared by all instances: three download threads and a memory cache, keyed by trimmed URL,
     * that keeps decoded bitmaps up to an eighth of the heap, least recently used evicted first.
     */
    private static class ImageLoader {
        private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private static final LruCache<String, Bitmap> MEMORY_CACHE =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };

        static void load(final ImageView view, final String url, final int fallbackRes) {
            // A blank URL clears the tag and shows the placeholder, so any download still running
            // for this view is dropped when it ends.
            if (url == null || url.trim().isEmpty()) {
                view.setTag(null);
                view.setImageResource(R.drawable.bg_image_placeholder);
                return;
            }
            final String trimmedUrl = url.trim();
            // The placeholder counts as a drawable too, so a view already showing or waiting on
            // this URL is left as it is and no second download starts.
            if (trimmedUrl.equals(view.getTag()) && view.getDrawable() != null) {
                return;
            }
            Bitmap cached = MEMORY_CACHE.get(trimmedUrl);
            // Recycled bitmaps are ignored and fetched again.
            if (cached != null && !cached.isRecycled()) {
                view.setTag(trimmedUrl);
                view.setImageBitmap(cached);
                return;
            }
            // The tag marks which URL the view currently expects, so stale downloads are ignored
            view.setTag(trimmedUrl);
            view.setImageResource(R.drawable.bg_image_placeholder);
            EXECUTOR.execute(() -> {
                final Bitmap bitmap = download(trimmedUrl);
                MAIN.post(() -> {
                    Object tag = view.getTag();
                    // Drops the result if the view was rebound to another URL, or to none, while
                    // downloading; such results are not cached either.
                    if (!(tag instanceof String) || !trimmedUrl.equals(tag)) {
                        return;
                    }
                    if (bitmap != null) {
                        MEMORY_CACHE.put(trimmedUrl, bitmap);
                        view.setImageBitmap(bitmap);
                    } else {
                        view.setImageResource(R.drawable.bg_image_placeholder);
                    }
                });
            });
        }

        /**
         * Uses 8 s connect and read timeouts; any error, and data BitmapFactory can't decode,
         * gives null, which load shows as the placeholder. An opened connection is disconnected in
         * finally.
         */
        private static Bitmap download(String url) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                conn.setDoInput(true);
                conn.connect();
                try (InputStream inputStream = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception ignored) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
