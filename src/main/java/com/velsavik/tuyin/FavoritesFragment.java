/*
 * Shows the signed-in user's saved guides. A user id and token in shared preferences decide
 * whether the user counts as logged in. If so, the favorites list is fetched and parsed on a
 * single background thread, then handed to the main thread. There the list is swapped and exactly
 * one of the not-logged-in, empty or list containers is shown. Each row loads its cover through
 * the shared ImageLoader and can open the guide or unfavorite it. Unfavoriting calls a remove
 * endpoint and then drops the row locally without refetching.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.velsavik.tuyin.api.CollectionApi;
import com.velsavik.tuyin.api.FavoriteApi;
import com.velsavik.tuyin.databinding.FragmentFavoritesBinding;
import com.velsavik.tuyin.databinding.ItemFavoriteBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesFragment extends Fragment {

    /**
     * refreshPage treats the user as logged in only when both keys in this file hold non-blank
     * values.
     */
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";

    /**
     * Null from onDestroyView until the next onCreateView, so every render path checks it before
     * touching views.
     */
    private FragmentFavoritesBinding binding;
    private SharedPreferences sharedPreferences;

    /**
     * A single thread runs fetches and unfavorite calls one at a time, in submission order. It is
     * shut down in onDestroy, not onDestroyView, so it survives view recreation.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Mutated only on the main thread, either directly in refreshPage or inside runOnUiThread
     * callbacks, so it needs no locking.
     */
    private final List<FavoriteItem> favoriteList = new ArrayList<>();

    /**
     * Written by refreshPage and read by renderState to choose between the not-logged-in container
     * and the list or empty containers.
     */
    private boolean loggedIn;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        // Must be set before onViewCreated, because refreshPage returns early while this is null.
        sharedPreferences = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClicks();
        // onResume also calls refreshPage, so a newly shown view starts two fetches, which the
        // single-thread executor runs back to back.
        refreshPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts any running request and discards queued ones; their main-thread callbacks are
        // skipped once isAdded turns false.
        ioExecutor.shutdownNow();
    }

    private void setupClicks() {
        binding.btnGoLogin.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.action_FavoritesFragment_to_LoginFragment)
        );

        binding.btnFaqPublic.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.action_FavoritesFragment_to_FaqFragment)
        );

        binding.btnPrivacyPublic.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.action_FavoritesFragment_to_PrivacyPolicyFragment)
        );

        // Navigates by destination id rather than by an action, unlike the other three buttons.
        binding.btnExplore.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.FirstFragment)
        );
    }

    private void refreshPage() {
        if (binding == null || sharedPreferences == null) return;

        // Hides every other container first, so only the spinner shows until renderState runs.
        showLoading(true);
        String userId = getUserId();
        String token = getUserToken();
        // getUserId and getUserToken return trimmed, non-null strings, so whitespace-only values
        // count as logged out.
        loggedIn = !userId.isEmpty() && !token.isEmpty();

        if (!loggedIn) {
            favoriteList.clear();
            renderState();
            return;
        }

        // Parsing also happens on this thread, so only the finished list crosses to the main
        // thread.
        ioExecutor.execute(() -> {
            try {
                String respText = FavoriteApi.getUserFavorites(userId, 1, 200);
                List<FavoriteItem> parsed = parseFavoriteResponse(respText);
                // requireActivity would throw once the fragment is detached. If the view is gone
                // but the fragment is still added, renderState's binding check covers it.
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        favoriteList.clear();
                        favoriteList.addAll(parsed);
                        renderState();
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        UiToast.show(requireContext(), R.string.favorites_load_failed);
                        favoriteList.clear();
                        renderState();
                    });
                }
            }
        });
    }

    /**
     * Searches for the array in a fixed order: "data" itself if it is an array; then "list",
     * "rows", "records" or "items" inside a "data" object; then those same keys at the root. For
     * example, {"data":{"rows":[...]}} resolves to the rows array. If nothing matches, an empty
     * list is returned, which shows the empty state rather than an error.
     */
    private List<FavoriteItem> parseFavoriteResponse(String respText) throws Exception {
        List<FavoriteItem> result = new ArrayList<>();
        JSONObject root = new JSONObject(respText);
        Object dataObj = root.opt("data");

        JSONArray list = null;
        if (dataObj instanceof JSONArray) {
            list = (JSONArray) dataObj;
        } else if (dataObj instanceof JSONObject) {
            list = firstArray(
                    ((JSONObject) dataObj).opt("list"),
                    ((JSONObject) dataObj).opt("rows"),
                    ((JSONObject) dataObj).opt("records"),
                    ((JSONObject) dataObj).opt("items")
            );
        }
        if (list == null) {
            list = firstArray(root.opt("list"), root.opt("rows"), root.opt("records"), root.opt("items"));
        }
        if (list == null) return result;

        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Entries that are not JSON objects are skipped silently.
            if (item == null) continue;

            // On Android, optString gives "" for a missing key and "null" for a JSON null, which
            // is why firstNonEmpty also rejects the literal "null". An id that is missing or
            // unparseable becomes 0.
            long id = parseLong(firstNonEmpty(item.optString("id"), item.optString("collectionId"), item.optString("favoriteId")));
            long guideId = parseLong(firstNonEmpty(item.optString("guideId"), item.optString("strategyId"), item.optString("postId")));
            // Ending the chain with a localized default means the title is never blank.
            String title = firstNonEmpty(item.optString("guideTitle"), item.optString("title"), getString(R.string.favorites_default_title));
            String cover = firstNonEmpty(item.optString("guideCoverImage"), item.optString("coverImage"), item.optString("image"));
            String location = firstNonEmpty(item.optString("guideLocation"), item.optString("cityName"), item.optString("location"));
            int viewCount = readInt(item, "guideViewCount", "viewCount", "views");
            String collectionTime = firstNonEmpty(item.optString("collectionTime"), item.optString("createTime"), item.optString("favoriteTime"));

            result.add(new FavoriteItem(
                    id,
                    guideId,
                    title,
                    viewCount,
                    normalizeDateTime(collectionTime),
                    cover,
                    location
            ));
        }
        return result;
    }

    @Nullable
    private JSONArray firstArray(Object... candidates) {
        // The first candidate that is a JSONArray wins. Missing keys (null) and keys holding
        // objects or strings are passed over.
        if (candidates == null) return null;
        for (Object candidate : candidates) {
            if (candidate instanceof JSONArray) return (JSONArray) candidate;
        }
        return null;
    }

    /**
     * Turns an ISO-style timestamp into the space-separated form that formatDate parses. For
     * example, yyyy-MM-ddTHH:mm+08:00 becomes yyyy-MM-dd HH:mm:00.
     */
    private String normalizeDateTime(String raw) {
        if (raw == null || raw.trim().isEmpty()) return "";
        String value = raw.trim().replace('T', ' ');
        int plus = value.indexOf('+');
        // Cuts at the first '+' only when it is not the leading character.
        if (plus > 0) value = value.substring(0, plus);
        if (value.endsWith("Z")) value = value.substring(0, value.length() - 1);
        // Sixteen characters means minute precision, so seconds are appended to fit the yyyy-MM-dd
        // HH:mm:ss pattern.
        if (value.length() == 16) value = value + ":00";
        return value;
    }

    /**
     * Tries the keys in order and returns the first value that is a Number (truncated, so 12.7
     * gives 12) or a string holding an integer. Non-numeric strings and JSON nulls fall through to
     * the next key, and 0 is returned when none works.
     */
    private int readInt(JSONObject item, String... keys) {
        if (item == null || keys == null) return 0;
        for (String key : keys) {
            if (!item.has(key)) continue;
            Object value = item.opt(key);
            if (value instanceof Number) return ((Number) value).intValue();
            if (value instanceof String) {
                try {
                    return Integer.parseInt(((String) value).trim());
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }

    private void showLoading(boolean show) {
        if (binding == null) return;
        binding.loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.notLoginContainer.setVisibility(View.GONE);
            binding.listContainer.setVisibility(View.GONE);
            binding.emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the spinner and leaves exactly one of the three content containers visible, chosen by
     * loggedIn and then by list emptiness.
     */
    private void renderState() {
        if (binding == null) return;
        binding.loadingContainer.setVisibility(View.GONE);

        if (!loggedIn) {
            binding.notLoginContainer.setVisibility(View.VISIBLE);
            binding.listContainer.setVisibility(View.GONE);
            binding.emptyContainer.setVisibility(View.GONE);
            return;
        }

        binding.notLoginContainer.setVisibility(View.GONE);
        if (favoriteList.isEmpty()) {
            binding.listContainer.setVisibility(View.GONE);
            binding.emptyContainer.setVisibility(View.VISIBLE);
            return;
        }

        binding.listContainer.setVisibility(View.VISIBLE);
        binding.emptyContainer.setVisibility(View.GONE);
        renderList();
    }

    /**
     * Rebuilds every row on each render with no view recycling. Fresh ImageViews start untagged,
     * so covers come back from ImageLoader's memory cache rather than being downloaded again.
     */
    private void renderList() {
        binding.favoritesListContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        for (FavoriteItem item : favoriteList) {
                ItemFavoriteBinding itemBinding = ItemFavoriteBinding.inflate(inflater, binding.favoritesListContainer, false);
            itemBinding.tvFavoriteTitle.setText(item.title);
                itemBinding.tvFavoriteMeta.setText(getString(
                    R.string.favorites_meta,
                    formatViewCount(item.viewCount),
                    formatDate(item.collectionTime)
            ));
            ImageLoader.load(itemBinding.ivFavoriteCover, item.coverImage, R.drawable.bg_image_placeholder);

            // Each listener captures its own item, so clicks still act on the right entry after
            // the list changes.
            itemBinding.getRoot().setOnClickListener(v -> openGuideDetail(item));
            itemBinding.btnUnfavorite.setOnClickListener(v -> unfavorite(item));

            binding.favoritesListContainer.addView(itemBinding.getRoot());
        }
    }

    private void openGuideDetail(FavoriteItem item) {
        // Items without a positive guideId cannot open the detail page, so a toast naming the
        // title is shown instead.
        if (item.guideId <= 0) {
            UiToast.show(
                    requireContext(),
                    getString(R.string.favorites_open_todo, item.title)
            );
            return;
        }
        Bundle args = new Bundle();
        args.putLong("guide_id", item.guideId);
        args.putString("guide_title", item.title == null ? "" : item.title);
        args.putString("guide_city", item.location == null ? "" : item.location);
        args.putString("guide_cover", item.coverImage == null ? "" : item.coverImage);
        NavHostFragment.findNavController(this).navigate(R.id.GuideDetailFragment, args);
    }

    /**
     * Checks only the user id, not the token, before calling the remove endpoints on the
     * background executor.
     */
    private void unfavorite(FavoriteItem item) {
        String userId = getUserId();
        if (userId.isEmpty()) {
            UiToast.show(requireContext(), R.string.common_login_required);
            return;
        }

        ioExecutor.execute(() -> {
            try {
                // 优先按 userId + guideId 取消收藏。
                if (item.guideId > 0) {
                    JSONObject body = new JSONObject();
                    body.put("userId", userId);
                    body.put("guideId", item.guideId);
                    CollectionApi.removeCollection(body);
                } else {
                    // 没有 guideId 时，按列表项 id 删除。
                    FavoriteApi.removeFavorite(item.id, userId);
                }
                // The row is removed locally instead of refetching, so the list can drift from the
                // server until the next refreshPage.
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        removeItem(item);
                        renderState();
                        UiToast.show(requireContext(), R.string.favorites_remove_success);
                    });
                }
            } catch (Exception e) {
                // The retry by list id runs whichever call failed, but only while the fragment is
                // still added. A detached fragment gives up silently.
                if (isAdded()) {
                    try {
                        // 失败时回退到按列表项 id 删除。
                        FavoriteApi.removeFavorite(item.id, userId);
                        if (isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                removeItem(item);
                                renderState();
                                UiToast.show(requireContext(), R.string.favorites_remove_success);
                            });
                        }
                    } catch (Exception ignored) {
                        if (isAdded()) {
                            requireActivity().runOnUiThread(() ->
                                    UiToast.show(requireContext(), R.string.favorites_unfavorite_failed));
                        }
                    }
                }
            }
        });
    }

    /**
     * Matches on id or guideId, but only when the target's value is positive, so a 0 meaning
     * "absent" never matches another absent value. For example, a target with id 0 and guideId 7
     * removes the first row whose guideId is 7. Only that first match is removed.
     */
    private void removeItem(FavoriteItem target) {
        if (target == null) return;
        int removeIndex = -1;
        for (int i = 0; i < favoriteList.size(); i++) {
            FavoriteItem current = favoriteList.get(i);
            if ((target.id > 0 && current.id == target.id) || (target.guideId > 0 && current.guideId == target.guideId)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) favoriteList.remove(removeIndex);
    }

    /**
     * Counts of 1000 and up are shown in thousands with one decimal, for example 1500 to "1.5k"
     * and 999 to "999". Zero and negative counts give "0".
     */
    private String formatViewCount(int count) {
        if (count <= 0) return "0";
        if (count >= 1000) return String.format(Locale.CHINA, "%.1fk", count / 1000.0f);
        return String.valueOf(count);
    }

    /**
     * Reduces a timestamp to yyyy-MM-dd. If parsing fails, as with a date-only string, the first
     * ten normalized characters are returned instead, which keeps a bare date unchanged.
     */
    private String formatDate(String raw) {
        if (raw == null || raw.trim().isEmpty()) return "";
        try {
            String normalized = normalizeDateTime(raw);
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(normalized);
            if (date == null) return normalized.length() >= 10 ? normalized.substring(0, 10) : normalized;
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            String normalized = normalizeDateTime(raw);
            return normalized.length() >= 10 ? normalized.substring(0, 10) : normalized;
        }
    }

    @NonNull
    private String getUserId() {
        // A null preferences object or a missing key both give "". The value is trimmed, so
        // callers can test isEmpty directly.
        String value = sharedPreferences == null ? "" : sharedPreferences.getString(KEY_USER_ID, "");
        return value == null ? "" : value.trim();
    }

    @NonNull
    private String getUserToken() {
        String value = sharedPreferences == null ? "" : sharedPreferences.getString(KEY_USER_TOKEN, "");
        return value == null ? "" : value.trim();
    }

    @NonNull
    private String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String value : values) {
            // Rejects null, blank and the literal "null" in any case, and returns the trimmed
            // survivor. If every value fails, the result is "".
            if (value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim())) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * Blank, non-numeric or out-of-range input all give 0, which the rest of the class treats as a
     * missing id.
     */
    private long parseLong(String value) {
        if (value == null || value.trim().isEmpty()) return 0;
        try {
            return Long.parseLong(value.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Built only by parseFavoriteResponse, so its strings are non-null, and id or guideId equal 0
     * when the server omitted them.
     */
    private static class FavoriteItem {
        final long id;
        final long guideId;
        final String title;
        final int viewCount;
        final String collectionTime;
        final String coverImage;
        final String location;

        FavoriteItem(
                long id,
                long guideId,
                String title,
                int viewCount,
                String collectionTime,
                String coverImage,
                String location
        ) {
            this.id = id;
            this.guideId = guideId;
            this.title = title;
            this.viewCount = viewCount;
            this.collectionTime = collectionTime;
            this.coverImage = coverImage;
            this.location = location;
        }
    }

    /**
     * Static, so the threads and cache are shared by every fragment instance. The cache is keyed
     * by the trimmed URL and holds up to an eighth of the heap, evicting the least recently used.
     */
    private static class ImageLoader {
        /**
         * Static threads shared by all instances. Nothing here shuts them down, so they live as
         * long as the process.
         */
        private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        /**
         * sizeOf reports bytes, so the capacity passed here is a byte budget rather than an entry
         * count.
         */
        private static final LruCache<String, Bitmap> MEMORY_CACHE =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };

        /**
         * The view's tag records which URL it should currently show, and async results are checked
         * against it.
         */
        static void load(ImageView target, String imageUrl, int placeholderRes) {
            if (imageUrl == null || imageUrl.trim().isEmpty()) {
                target.setTag(null);
                target.setImageResource(placeholderRes);
                return;
            }

            String key = imageUrl.trim();
            // Skips the work when the view already displays this URL, avoiding a placeholder
            // flash.
            if (key.equals(target.getTag()) && target.getDrawable() != null) return;

            Bitmap cached = MEMORY_CACHE.get(key);
            if (cached != null && !cached.isRecycled()) {
                target.setTag(key);
                target.setImageBitmap(cached);
                return;
            }

            // The tag is set before the download starts, so a later load call on the same view
            // changes the tag and makes this result stale.
            target.setTag(key);
            target.setImageResource(placeholderRes);

            EXECUTOR.execute(() -> {
                Bitmap loaded = download(key);
                // Views may only be touched on the main thread. A failed download is not cached,
                // so the next load of the same URL retries it.
                MAIN.post(() -> {
                    // 视图已被复用到其他图片时不再覆盖
                    if (!(target.getTag() instanceof String) || !key.equals(target.getTag())) return;
                    if (loaded != null) {
                        MEMORY_CACHE.put(key, loaded);
                        target.setImageBitmap(loaded);
                    } else {
                        target.setImageResource(placeholderRes);
                    }
                });
            });
        }

        /**
         * Returns null on any failure, such as a bad URL, timeout, an HTTP error that makes
         * getInputStream throw, or bytes BitmapFactory cannot decode. The connection is always
         * released in finally.
         */
        private static Bitmap download(String imageUrl) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 8000 milliseconds, so a stalled host holds one of the three
                // pool threads for at most that long per phase.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setDoInput(true);
                connection.connect();
                try (InputStream is = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (Exception ignored) {
                return null;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
    }
}
