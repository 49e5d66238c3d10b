/*
 * Shows one travel guide's detail screen. Preview fields from the navigation arguments fill the
 * header first. The full guide is then fetched on a single background executor, parsed leniently
 * from several alternative JSON key names, and rendered into a WebView, header views and a
 * horizontal list of recommended guides. Visited, wishlist and collected flags live in fields:
 * they are re-read from the server on resume and after each successful load, and flipped by toggle
 * methods whose in-flight flags ignore repeat taps. Worker results reach the views only through
 * main-thread posts made while the fragment is still added, and a recommendation tap reloads this
 * same fragment with the new guide id.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.tuyin.api.CollectionApi;
import com.velsavik.tuyin.api.FavoriteApi;
import com.velsavik.tuyin.api.FootprintApi;
import com.velsavik.tuyin.api.GuideApi;
import com.velsavik.tuyin.api.VisitHistoryApi;
import com.velsavik.tuyin.databinding.FragmentGuideDetailBinding;
import com.velsavik.tuyin.databinding.ItemGuideRecommendBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * guideId is the single key for the current guide: loads, status checks, toggles and the consult
 * navigation all read it, and a recommendation click overwrites it in place.
 */
public class GuideDetailFragment extends Fragment {
    /**
     * Preference file and keys read on every call by getUserId and getUserToken; status checks and
     * toggles reach the server only when both values are non-empty.
     */
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";

    private FragmentGuideDetailBinding binding;
    /**
     * One thread, so detail loads, status checks, visit records and toggles run one at a time in
     * submission order. It belongs to the fragment rather than the view and is shut down in
     * onDestroy.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by reference with recommendAdapter; bindGuideDetail clears and refills this same list
     * and then notifies, so the adapter never needs a new list.
     */
    private final List<RecommendItem> recommended = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    /**
     * Stays -1 until the arguments or a recommendation click set it; every method treats a value
     * <= 0 as no guide and skips its network work.
     */
    private long guideId = -1L;
    /**
     * When set, onDestroyView calls clear on it so pending image downloads stop before they touch
     * a text view.
     */
    private HtmlImageGetter detailImageGetter;

    /**
     * Matches a whole span carrying a style attribute, case-insensitive and across newlines. Group
     * 1 holds the attributes before style, group 2 the quote character that must also close group
     * 3 (the style value), group 4 the attributes after it and group 5 the inner markup up to the
     * first closing span.
     */
    private static final Pattern STYLED_SPAN_PATTERN = Pattern.compile(
            "(?is)<span\\b([^>]*?)\\sstyle\\s*=\\s*(['\"])(.*?)\\2([^>]*)>(.*?)</span>");
    /**
     * Picks the first colour-like token of a CSS value: a hex code of 3 to 8 digits, an rgb or
     * rgba call up to its closing bracket, or a bare word.
     */
    private static final Pattern COLOR_TOKEN_PATTERN = Pattern.compile(
            "(?i)(#[0-9a-f]{3,8}|rgba?\\([^\\)]*\\)|[a-z]+)");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding exists only from here until onDestroyView nulls it, which is why late
        // callbacks check binding for null before touching views.
        binding = FragmentGuideDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the WebView, list and buttons are set up first, bindPreviewArgs then sets
        // guideId, and loadGuideDetail reads it. With no arguments guideId stays -1 and only the
        // empty-content message is rendered.
        setupDetailWebView();
        setupRecommendList();
        setupActions();
        bindPreviewArgs();
        loadGuideDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Image callbacks are stopped first, then the WebView is pointed at a blank page and
        // stopped, before the binding reference is dropped.
        if (detailImageGetter != null) {
            detailImageGetter.clear();
            detailImageGetter = null;
        }
        if (binding.detailContent != null) {
            binding.detailContent.loadUrl("about:blank");
            binding.detailContent.stopLoading();
        }
        binding = null;
    }

    private void setupDetailWebView() {
        // Configures the WebView as a static reader: no script or DOM storage, the page is fitted
        // to the screen width through wide viewport and overview mode, zoom is off and text size
        // is fixed at 100%.
        WebSettings settings = binding.detailContent.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, force dark is turned off so the page keeps the colours written
            // in its own HTML.
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
        binding.detailContent.setVerticalScrollBarEnabled(false);
        binding.detailContent.setHorizontalScrollBarEnabled(false);
        // With a transparent background the fragment's own background shows behind short content.
        binding.detailContent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so guideId has already been read from the arguments. It also
        // runs again on return from the login screen that the toggles open, and since the session
        // is re-read from preferences, the marks update without a reload.
        checkFootprintStatus();
        checkCollectionStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the running task, and any later execute call is rejected, so
        // nothing may be queued after this point.
        ioExecutor.shutdownNow();
    }

    private void setupRecommendList() {
        recommendAdapter = new RecommendAdapter(recommended, item -> {
            // An id of 0 or less comes from a missing or unparseable recommendation id; the click
            // only shows a toast and the current guide stays.
            if (item.id <= 0L) {
                UiToast.show(requireContext(), R.string.guide_detail_invalid_recommend);
                return;
            }
            guideId = item.id;
            // Writing the new id back to the arguments lets bindPreviewArgs pick it up again if
            // the view is recreated.
            if (getArguments() != null) getArguments().putLong("guide_id", guideId);
            // The previous guide's marks don't carry over while the new ones are checked.
            hasVisited = false;
            inWishlist = false;
            hasCollected = false;
            // Redraws the buttons unmarked right away, then loads the new guide, whose success
            // path re-checks the real marks, and scrolls the outer page back to the top.
            refreshFootprintState();
            loadGuideDetail();
            binding.detailScroll.smoothScrollTo(0, 0);
        });
        // A horizontal list with nested scrolling off, so the outer detailScroll handles vertical
        // drags.
        binding.recommendRecycler.setLayoutManager(
                new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        );
        binding.recommendRecycler.setAdapter(recommendAdapter);
        binding.recommendRecycler.setNestedScrollingEnabled(false);
    }

    private void setupActions() {
        binding.collectButton.setOnClickListener(v -> toggleCollection());
        // Opens the trip planner. guide_id is passed only for a valid id, and bindGuideDetail
        // shows this button only when the guide has a WeChat number.
        binding.consultButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if (guideId > 0L) {
                bundle.putLong("guide_id", guideId);
            }
            NavHostFragment.findNavController(GuideDetailFragment.this)
                    .navigate(R.id.TripPlannerFragment, bundle);
        });
        binding.btnVisited.setOnClickListener(v -> {
            toggleFootprint("visited");
        });
        binding.btnWishlist.setOnClickListener(v -> {
            toggleFootprint("wishlist");
        });
        // Draws all three buttons in the unselected state before any status has arrived.
        refreshFootprintState();
    }

    /**
     * Local copies of the server marks. The toggle methods read them to choose between add and
     * remove, and only main-thread runnables change them after a request.
     */
    private boolean hasVisited = false;
    private boolean inWishlist = false;
    private boolean hasCollected = false;
    /**
     * Skip a status check while one is already in flight; the worker's finally block clears them,
     * including on early returns.
     */
    private boolean checkingFootprintStatus = false;
    private boolean checkingCollectionStatus = false;
    /**
     * Double-tap guards: set on the main thread before a toggle request and cleared by a
     * main-thread post after it finishes.
     */
    private boolean togglingFootprint = false;
    private boolean togglingCollection = false;

    private void refreshFootprintState() {
        // Returns early once the view is gone, so late callbacks may call it.
        if (binding == null) return;
        setFootprintText(binding.btnVisited, hasVisited, true);
        setFootprintText(binding.btnWishlist, inWishlist, false);
        setFootprintSelected(binding.btnVisited, hasVisited);
        setFootprintSelected(binding.btnWishlist, inWishlist);
        refreshCollectButtonState();
    }

    private void refreshCollectButtonState() {
        if (binding == null) return;
        binding.collectButton.setText(hasCollected ? getString(R.string.guide_detail_collected)
                : getString(R.string.guide_detail_collect));
        setFootprintSelected(binding.collectButton, hasCollected);
    }

    /**
     * The visited button is prefixed with a check or a circle and the wishlist button with a
     * filled or hollow star; for example hasVisited true gives "✓ " plus the visited label.
     */
    private void setFootprintText(TextView view, boolean selected, boolean isVisitedButton) {
        if (isVisitedButton) {
            view.setText((selected ? "✓ " : "○ ") + getString(R.string.guide_detail_visited));
        } else {
            view.setText((selected ? "★ " : "☆ ") + getString(R.string.guide_detail_wishlist));
        }
    }

    private void setFootprintSelected(TextView view, boolean selected) {
        // A new rounded background is built on every call with 20dp corners and a 1dp stroke.
        // Selected buttons get a pale fill, a coloured outline and bold text; unselected ones get
        // a light grey fill, a fully transparent stroke and normal weight.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(20));
        if (selected) {
            bg.setColor(Color.parseColor("#FFF9E6"));
            bg.setStroke(dp(1), Color.parseColor("#FFE44D"));
            view.setTextColor(Color.parseColor("#333333"));
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            bg.setColor(Color.parseColor("#F5F5F5"));
            bg.setStroke(dp(1), Color.parseColor("#00000000"));
            view.setTextColor(Color.parseColor("#333333"));
            view.setTypeface(Typeface.DEFAULT);
        }
        view.setBackground(bg);
    }

    private void checkFootprintStatus() {
        String userId = getUserId();
        String token = getUserToken();
        // Without a guide or a stored session, both marks are reset locally and no request is
        // sent.
        if (guideId <= 0L || userId.isEmpty() || token.isEmpty()) {
            hasVisited = false;
            inWishlist = false;
            refreshFootprintState();
            return;
        }
        if (checkingFootprintStatus) return;
        checkingFootprintStatus = true;
        ioExecutor.execute(() -> {
            try {
                // Accepts a response wrapped in data or a bare object, and three spellings of each
                // flag. For example {"data":{"isVisited":1}} gives visited true and wishlist
                // false.
                String raw = FootprintApi.checkFootprintStatus(guideId, userId);
                org.json.JSONObject obj = new org.json.JSONObject(raw);
                org.json.JSONObject data = obj.optJSONObject("data");
                if (data != null) obj = data;
                boolean visited = obj.optBoolean("hasVisited", false)
                        || obj.optBoolean("visited", false)
                        || obj.optInt("isVisited", 0) == 1;
                boolean wishlist = obj.optBoolean("inWishlist", false)
                        || obj.optBoolean("wishlist", false)
                        || obj.optInt("isWishlist", 0) == 1;
                // A detached fragment would make requireActivity throw, so the result is dropped
                // instead.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    hasVisited = visited;
                    inWishlist = wishlist;
                    refreshFootprintState();
                });
            } catch (Exception ignored) {
            } finally {
                checkingFootprintStatus = false;
            }
        });
    }

    /**
     * Collection state is found by scanning the user's favourites list from FavoriteApi for
     * guideId, through containsGuideId, rather than by reading a per-guide flag.
     */
    private void checkCollectionStatus() {
        String userId = getUserId();
        String token = getUserToken();
        if (guideId <= 0L || userId.isEmpty() || token.isEmpty()) {
            hasCollected = false;
            refreshCollectButtonState();
            return;
        }
        if (checkingCollectionStatus) return;
        checkingCollectionStatus = true;
        ioExecutor.execute(() -> {
            boolean found = false;
            try {
                String raw = FavoriteApi.getUserFavorites(userId, 1, 200);
                found = containsGuideId(raw, guideId);
            } catch (Exception ignored) {
                // On any failure the shown state is kept.
                return;
            } finally {
                // The finally block runs before the catch's return completes, so the guard is
                // cleared on failure as well.
                checkingCollectionStatus = false;
            }
            // An effectively final copy is needed for the lambda, because found is reassigned
            // inside the try.
            boolean nextState = found;
            if (!isAdded()) return;
            requireActivity().runOnUiThread(() -> {
                hasCollected = nextState;
                refreshCollectButtonState();
            });
        });
    }

    /**
     * Records a visit without waiting for a reply and needs only the user id, not the token. It is
     * called after each successful bind, so every load records one visit, including a switch made
     * through a recommendation.
     */
    private void addVisitHistory() {
        String userId = getUserId();
        if (userId.isEmpty() || guideId <= 0L) return;
        ioExecutor.execute(() -> {
            try {
                org.json.JSONObject body = new org.json.JSONObject();
                body.put("userId", userId);
                body.put("guideId", guideId);
                VisitHistoryApi.addVisitHistory(body);
            } catch (Exception ignored) {
                // best effort; failures are ignored
            }
        });
    }

    private void toggleCollection() {
        // A missing guide or a toggle already in flight ignores the tap silently.
        if (guideId <= 0L || togglingCollection) return;
        String userId = getUserId();
        String token = getUserToken();
        if (userId.isEmpty() || token.isEmpty()) {
            // Without a stored session a toast is shown and the user is sent to login;
            // togglingCollection is left untouched, so the next tap works.
            UiToast.show(requireContext(), "请先登录");
            NavHostFragment.findNavController(this).navigate(R.id.LoginFragment);
            return;
        }
        togglingCollection = true;
        ioExecutor.execute(() -> {
            try {
                org.json.JSONObject body = new org.json.JSONObject();
                body.put("userId", userId);
                body.put("guideId", guideId);
                // The same id is sent under guideId, strategyId and postId.
                body.put("strategyId", guideId);
                body.put("postId", guideId);
                // hasCollected, read on the worker, picks remove or add. The flag flips only after
                // the call returns without throwing, so a failed request leaves the button as it
                // was and shows the extracted error instead.
                if (hasCollected) {
                    CollectionApi.removeCollection(body);
                } else {
                    CollectionApi.addCollection(body);
                }
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    hasCollected = !hasCollected;
                    refreshCollectButtonState();
                    UiToast.show(requireContext(), hasCollected ? "已收藏" : "已取消收藏");
                });
            } catch (Exception e) {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() ->
                        UiToast.show(requireContext(), extractErrorMessage(e)));
            } finally {
                // Cleared on the main thread after the posted flip, so a quick second tap reads
                // the new state.
                new Handler(Looper.getMainLooper()).post(() -> togglingCollection = false);
            }
        });
    }

    private void toggleFootprint(String type) {
        if (guideId <= 0L || togglingFootprint) return;
        String userId = getUserId();
        String token = getUserToken();
        if (userId.isEmpty() || token.isEmpty()) {
            UiToast.show(requireContext(), "请先登录");
            NavHostFragment.findNavController(this).navigate(R.id.LoginFragment);
            return;
        }
        togglingFootprint = true;

        ioExecutor.execute(() -> {
            try {
                // currentlyMarked is captured before the request, so the later flip is based on
                // the state the request acted on.
                boolean currentlyMarked = "visited".equals(type) ? hasVisited : inWishlist;
                org.json.JSONObject body = new org.json.JSONObject();
                body.put("guideId", guideId);
                body.put("type", type);

                if ("visited".equals(type) && !currentlyMarked) {
                    // Only marking as visited sends a visit date: today, formatted as
                    // year-month-day.
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .format(new Date());
                    body.put("visitDate", today);
                }

                if (currentlyMarked) {
                    FootprintApi.unmarkFootprint(body, userId);
                } else {
                    FootprintApi.markFootprint(body, userId);
                }

                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    if ("visited".equals(type)) {
                        // Visited and wishlist are kept exclusive locally: marking one clears the
                        // other, while unmarking one leaves the other alone.
                        hasVisited = !currentlyMarked;
                        if (!currentlyMarked) {
                            inWishlist = false;
                            UiToast.show(requireContext(), R.string.guide_detail_marked_visited);
                        } else {
                            UiToast.show(requireContext(), R.string.guide_detail_unmarked_visited);
                        }
                    } else {
                        inWishlist = !currentlyMarked;
                        if (!currentlyMarked) {
                            hasVisited = false;
                            UiToast.show(requireContext(), R.string.guide_detail_marked_wishlist);
                        } else {
                            UiToast.show(requireContext(), R.string.guide_detail_unmarked_wishlist);
                        }
                    }
                    refreshFootprintState();
                });
            } catch (Exception e) {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() ->
                        UiToast.show(requireContext(), extractErrorMessage(e)));
            } finally {
                // Cleared after the posted flip, as for the collection.
                new Handler(Looper.getMainLooper()).post(() -> togglingFootprint = false);
            }
        });
    }

    private String getUserId() {
        // Read from preferences on every call, so a login or logout takes effect at once. A
        // missing value becomes "" and the value is trimmed.
        String userId = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER_ID, "");
        return userId == null ? "" : userId.trim();
    }

    private String getUserToken() {
        String token = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER_TOKEN, "");
        return token == null ? "" : token.trim();
    }

    private String extractErrorMessage(Exception e) {
        String raw = e.getMessage();
        // A null or blank message falls back to a fixed text.
        if (raw == null || raw.trim().isEmpty()) return "操作失败";
        // Take the text after the first ':' and try to read a JSON message from it
        int idx = raw.indexOf(':');
        // Example: "HTTP 400: {\"msg\":\"bad id\"}" gives the tail {"msg":"bad id"}, and the
        // message returned is "bad id". A tail that is not JSON, or holds none of message, msg or
        // error, makes the whole raw text the result.
        if (idx >= 0 && idx + 1 < raw.length()) {
            String tail = raw.substring(idx + 1).trim();
            try {
                org.json.JSONObject o = new org.json.JSONObject(tail);
                String msg = firstNonEmpty(o.optString("message"), o.optString("msg"), o.optString("error"));
                if (!msg.isEmpty()) return msg;
            } catch (Exception ignored) {}
        }
        return raw;
    }

    /**
     * Fills the header from the caller's title, city and cover so it shows before the network
     * result; bindGuideDetail later overwrites them. Only guide_id is always read, while the other
     * fields are applied only when non-empty.
     */
    private void bindPreviewArgs() {
        Bundle args = getArguments();
        if (args == null) return;
        guideId = args.getLong("guide_id", -1L);
        String title = args.getString("guide_title", "");
        String city = args.getString("guide_city", "");
        String cover = args.getString("guide_cover", "");

        if (!firstNonEmpty(title).isEmpty()) {
            binding.detailTitle.setText(firstNonEmpty(title));
        }
        String cityText = firstNonEmpty(city);
        if (!cityText.isEmpty()) {
            binding.detailCity.setVisibility(View.VISIBLE);
            binding.detailCity.setText(getString(R.string.guide_detail_city, cityText));
        } else {
            binding.detailCity.setVisibility(View.GONE);
        }
        String coverUrl = firstNonEmpty(cover);
        if (!coverUrl.isEmpty()) {
            ImageLoader.load(binding.detailCover, coverUrl, R.drawable.bg_banner_1);
        }
    }

    private void loadGuideDetail() {
        // Showing the loader hides the scroll content. For an invalid id, loading is turned off at
        // once and only the empty-content message is rendered, with no request.
        showLoading(true);
        if (guideId <= 0L) {
            showLoading(false);
            renderDetailContent(getString(R.string.guide_detail_content_empty));
            return;
        }

        ioExecutor.execute(() -> {
            GuideDetail parsedDetail = null;
            Exception error = null;
            try {
                String raw = GuideApi.getGuideById(guideId);
                parsedDetail = parseGuideDetail(raw, guideId);
            } catch (Exception e) {
                error = e;
            }

            // If the fragment is detached, nothing is posted and the result is dropped.
            if (!isAdded()) return;
            GuideDetail detail = parsedDetail;
            final Exception finalError = error;
            requireActivity().runOnUiThread(() -> {
                // The view can be destroyed while the request runs.
                if (binding == null) return;
                showLoading(false);
                // detail is null either on an exception or when the response holds no object. Only
                // the exception case shows a toast; both cases show the empty view.
                if (detail == null) {
                    binding.detailEmpty.setVisibility(View.VISIBLE);
                    binding.detailScroll.setVisibility(View.GONE);
                    if (finalError != null) {
                        UiToast.show(requireContext(), R.string.guide_detail_load_failed);
                    }
                    return;
                }
                bindGuideDetail(detail);
                // After binding, a visit is recorded and the marks are re-checked for the guide id
                // just loaded.
                addVisitHistory();
                checkFootprintStatus();
                checkCollectionStatus();
            });
        });
    }

    private void bindGuideDetail(GuideDetail detail) {
        binding.detailEmpty.setVisibility(View.GONE);
        binding.detailScroll.setVisibility(View.VISIBLE);
        // A missing title falls back to a placeholder label.
        binding.detailTitle.setText(firstNonEmpty(detail.title, getString(R.string.guide_detail_no_title)));

        String city = firstNonEmpty(detail.cityName);
        if (city.isEmpty()) {
            binding.detailCity.setVisibility(View.GONE);
        } else {
            binding.detailCity.setVisibility(View.VISIBLE);
            binding.detailCity.setText(getString(R.string.guide_detail_city, city));
        }
        binding.detailViews.setText(getString(R.string.guide_detail_views, detail.viewCount));
        // ImageLoader sets the placeholder first, so a guide with no cover replaces the preview
        // cover with bg_banner_2.
        ImageLoader.load(binding.detailCover, detail.coverImage, R.drawable.bg_banner_2);
        renderDetailContent(firstNonEmpty(detail.content, getString(R.string.guide_detail_content_empty)));

        boolean hasWechat = !firstNonEmpty(detail.wxNum).isEmpty();
        binding.consultButton.setVisibility(hasWechat ? View.VISIBLE : View.GONE);

        // The list is replaced wholesale and redrawn; the title and list are hidden when there are
        // no recommendations.
        recommended.clear();
        recommended.addAll(detail.recommendedGuides);
        recommendAdapter.notifyDataSetChanged();
        binding.recommendTitle.setVisibility(recommended.isEmpty() ? View.GONE : View.VISIBLE);
        binding.recommendRecycler.setVisibility(recommended.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showLoading(boolean loading) {
        if (binding == null) return;
        binding.detailLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.detailScroll.setVisibility(loading ? View.GONE : View.VISIBLE);
        // The empty view is always hidden here; the failure path of loadGuideDetail shows it again
        // afterwards.
        binding.detailEmpty.setVisibility(View.GONE);
    }

    private GuideDetail parseGuideDetail(String raw, long fallbackId) throws Exception {
        org.json.JSONObject root = new org.json.JSONObject(raw);
        // data may be an object or an array whose first element is an object. Otherwise
        // toObject(root) returns the root itself, so fields are read from the top level.
        org.json.JSONObject data = toObject(root.opt("data"));
        if (data == null) data = toObject(root);
        if (data == null) return null;

        GuideDetail detail = new GuideDetail();
        // For each field the first non-empty key wins. The id falls back to fallbackId, a
        // non-numeric id becomes 0, and viewCount defaults to 0.
        detail.id = parseLong(firstNonEmpty(data.optString("id"), data.optString("guideId"), String.valueOf(fallbackId)));
        detail.title = firstNonEmpty(data.optString("title"), data.optString("name"));
        detail.cityName = firstNonEmpty(data.optString("cityName"), data.optString("city"), data.optString("location"));
        detail.coverImage = firstNonEmpty(data.optString("coverImage"), data.optString("image"), data.optString("imgUrl"));
        detail.content = firstNonEmpty(data.optString("content"), data.optString("detail"), data.optString("description"));
        detail.wxPicture = firstNonEmpty(data.optString("wxPicture"), data.optString("wxQrCode"), data.optString("serviceQr"));
        detail.wxNum = firstNonEmpty(data.optString("wxNum"), data.optString("wechat"), data.optString("wechatNum"));
        detail.viewCount = parseLong(firstNonEmpty(data.optString("viewCount"), data.optString("views"), "0"));

        // The first of the three keys holding an array, or an object with a list array, supplies
        // the recommendations. Non-object entries are skipped.
        org.json.JSONArray recommend = toArray(
                data.opt("recommendedGuides"),
                data.opt("recommendList"),
                data.opt("recommendGuides")
        );
        if (recommend != null) {
            for (int i = 0; i < recommend.length(); i++) {
                org.json.JSONObject item = recommend.optJSONObject(i);
                if (item == null) continue;
                RecommendItem recommendItem = new RecommendItem();
                // A missing id becomes 0, and the click handler rejects such items.
                recommendItem.id = parseLong(firstNonEmpty(item.optString("id"), item.optString("guideId")));
                recommendItem.title = firstNonEmpty(item.optString("title"), getString(R.string.guide_detail_no_title));
                recommendItem.coverImage = firstNonEmpty(item.optString("coverImage"),
                        item.optString("image"), item.optString("imgUrl"));
                // Only the text "1" counts as official: optString turns the number 1 into "1", but
                // a boolean true becomes "true" and so reads as not official.
                recommendItem.official = "1".equals(firstNonEmpty(item.optString("isOfficial"), "0"));
                detail.recommendedGuides.add(recommendItem);
            }
        }
        return detail;
    }

    /**
     * Finds the list inside data (a direct array, or under list, rows, records or items), and
     * otherwise at the top level. For example {"data":{"records":[{"strategyId":"42"}]}} with
     * targetId 42 returns true. Malformed JSON, a blank input or a non-positive id gives false.
     */
    private boolean containsGuideId(String raw, long targetId) {
        if (targetId <= 0L || raw == null || raw.trim().isEmpty()) return false;
        try {
            org.json.JSONObject root = new org.json.JSONObject(raw);
            org.json.JSONArray array = null;
            Object dataObj = root.opt("data");
            if (dataObj instanceof org.json.JSONArray) {
                array = (org.json.JSONArray) dataObj;
            } else if (dataObj instanceof org.json.JSONObject) {
                org.json.JSONObject dataObject = (org.json.JSONObject) dataObj;
                array = toArray(dataObject.opt("list"), dataObject.opt("rows"),
                        dataObject.opt("records"), dataObject.opt("items"));
            }
            if (array == null) {
                array = toArray(root.opt("list"), root.opt("rows"), root.opt("records"), root.opt("items"));
            }
            if (array == null) return false;
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject item = array.optJSONObject(i);
                if (item == null) continue;
                // Each item's id is taken from the first non-empty key among guideId, strategyId,
                // postId and id, so an item with guideId 5 and id 42 matches only 5.
                long itemGuideId = parseLong(firstNonEmpty(item.optString("guideId"),
                        item.optString("strategyId"), item.optString("postId"), item.optString("id")));
                if (itemGuideId == targetId) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    @Nullable
    private org.json.JSONObject toObject(@Nullable Object obj) {
        if (obj instanceof org.json.JSONObject) return (org.json.JSONObject) obj;
        if (obj instanceof org.json.JSONArray) {
            org.json.JSONArray arr = (org.json.JSONArray) obj;
            if (arr.length() > 0 && arr.opt(0) instanceof org.json.JSONObject) {
                return arr.optJSONObject(0);
            }
        }
        return null;
    }

    @Nullable
    private org.json.JSONArray toArray(@Nullable Object... candidates) {
        if (candidates == null) return null;
        for (Object candidate : candidates) {
            if (candidate instanceof org.json.JSONArray) {
                return (org.json.JSONArray) candidate;
            }
            if (candidate instanceof org.json.JSONObject) {
                org.json.JSONArray list = ((org.json.JSONObject) candidate).optJSONArray("list");
                if (list != null) return list;
            }
        }
        return null;
    }

    /**
     * Returns the first value that is not blank, trimmed, and "" when none qualifies. The literal
     * text "null" or "undefined" in any case also counts as empty, which is how a JSON null can
     * come back from optString.
     */
    private String firstNonEmpty(@Nullable String... values) {
        for (String value : values) {
            if (value == null) continue;
            String trimmed = value.trim();
            if (trimmed.isEmpty() || "null".equalsIgnoreCase(trimmed) || "undefined".equalsIgnoreCase(trimmed)) continue;
            return trimmed;
        }
        return "";
    }

    /**
     * Blank, non-numeric or overflowing text gives 0: " 42 " gives 42 and "12a" gives 0.
     */
    private long parseLong(String str) {
        if (str == null || str.trim().isEmpty()) return 0L;
        try {
            return Long.parseLong(str.trim());
        } catch (Exception ignored) {
            return 0L;
        }
    }

    /**
     * Converts dp to pixels and truncates; 20dp at density 2.0 gives 40 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics()
        );
    }

    private void renderDetailContent(@Nullable String rawContent) {
        if (binding == null) return;
        String html = firstNonEmpty(rawContent, getString(R.string.guide_detail_content_empty));
        // Content without an html tag is wrapped in a full document with a UTF-8 charset, a
        // device-width viewport and CSS that caps image and table widths at the screen width.
        // Content that already has an html tag is loaded unchanged.
        if (!html.toLowerCase(Locale.ROOT).contains("<html")) {
            html = "<!doctype html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                    + html + "</body></html>";
        }
        // With a null base URL the page has no server origin, so relative links and image paths
        // have nothing to resolve against.
        binding.detailContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Rewrites each styled span into a font tag carrying color and bgcolor attributes. For example
     * <span class="a" style="color: rgb(255,0,0)">Hi</span> becomes <font color="#FF0000"><span
     * class="a">Hi</span></font>, while spans with no colour stay as they are.
     */
    @SuppressWarnings("unused")
    private String normalizeHtmlForTextView(@Nullable String html) {
        if (html == null || html.trim().isEmpty()) return "";

        Matcher matcher = STYLED_SPAN_PATTERN.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String style = matcher.group(3) == null ? "" : matcher.group(3);
            String attrBefore = matcher.group(1) == null ? "" : matcher.group(1);
            String attrAfter = matcher.group(4) == null ? "" : matcher.group(4);
            // The attributes around style are joined and kept on the inner span; the style
            // attribute itself is dropped.
            String attrs = (attrBefore + " " + attrAfter).trim();
            String content = matcher.group(5) == null ? "" : matcher.group(5);

            String fgColor = extractCssColor(style, "color");
            String bgColor = extractCssColor(style, "background-color");
            if (bgColor.isEmpty()) {
                bgColor = extractCssColor(style, "background");
            }
            if (fgColor.isEmpty() && bgColor.isEmpty()) {
                // quoteReplacement keeps any $ or backslash in the markup from being read as a
                // group reference.
                matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }

            StringBuilder replacement = new StringBuilder();
            replacement.append("<font");
            if (!fgColor.isEmpty()) {
                replacement.append(" color=\"").append(fgColor).append("\"");
            }
            if (!bgColor.isEmpty()) {
                replacement.append(" bgcolor=\"").append(bgColor).append("\"");
            }
            replacement.append(">");
            replacement.append(attrs.isEmpty() ? "<span>" : "<span " + attrs + ">");
            replacement.append(content);
            replacement.append("</span></font>");

            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Scans the semicolon-separated declarations for an exact, case-insensitive property name, so
     * "background" does not match "background-color"; the caller tries both names. The first
     * matching declaration decides, and if its value has no colour token the result is "" without
     * looking further.
     */
    private String extractCssColor(@Nullable String style, @Nullable String property) {
        if (style == null || style.trim().isEmpty() || property == null || property.trim().isEmpty()) {
            return "";
        }

        String[] declarations = style.split(";");
        for (String declaration : declarations) {
            if (declaration == null || declaration.trim().isEmpty()) continue;
            String[] pair = declaration.split(":", 2);
            if (pair.length != 2) continue;

            String key = pair[0].trim().toLowerCase(Locale.ROOT);
            if (!key.equals(property.toLowerCase(Locale.ROOT))) continue;

            // "!important" is stripped before tokenising, so "background: #fff !important" yields
            // "#fff".
            String value = pair[1].trim().replace("!important", "").trim();
            Matcher tokenMatcher = COLOR_TOKEN_PATTERN.matcher(value);
            if (!tokenMatcher.find()) return "";
            String token = tokenMatcher.group(1);
            return normalizeColorToken(token);
        }
        return "";
    }

    /**
     * Hex codes are returned as written, rgb and rgba calls are converted to hex, and colour names
     * are lowercased.
     */
    private String normalizeColorToken(@Nullable String token) {
        if (token == null || token.trim().isEmpty()) return "";
        String normalized = token.trim();
        if (normalized.startsWith("#")) {
            return normalized;
        }
        if (normalized.toLowerCase(Locale.ROOT).startsWith("rgb")) {
            return rgbToHex(normalized);
        }
        return normalized.toLowerCase(Locale.ROOT);
    }

    /**
     * Takes the first three runs of 1 to 3 digits, clamps each to 0-255 and drops any alpha. For
     * example "rgba(300, 20, 5, 0.5)" gives "#FF1405"; fewer than three numbers gives "".
     */
    private String rgbToHex(@Nullable String rgb) {
        try {
            Matcher m = Pattern.compile("([0-9]{1,3})").matcher(rgb);
            int count = 0;
            int[] values = new int[3];
            while (m.find() && count < 3) {
                values[count++] = Math.max(0, Math.min(255, Integer.parseInt(m.group(1))));
            }
            if (count < 3) return "";
            return String.format(Locale.ROOT, "#%02X%02X%02X", values[0], values[1], values[2]);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * An HTML image getter that returns a placeholder at once and fills it in later. Each source
     * is downloaded on the shared pool, scaled to the text view's content width with its aspect
     * ratio kept, and then swapped into the placeholder on the main thread. The text view is held
     * weakly so the getter never keeps it alive.
     */
    private static class HtmlImageGetter implements Html.ImageGetter {
        private final WeakReference<TextView> textViewRef;
        /**
         * Written on the main thread and read on download threads, hence volatile.
         */
        private volatile boolean cleared = false;

        HtmlImageGetter(TextView textView) {
            this.textViewRef = new WeakReference<>(textView);
        }

        void clear() {
            cleared = true;
        }

        @Override
        public Drawable getDrawable(String source) {
            UrlDrawable urlDrawable = new UrlDrawable();

            TextView tv = textViewRef.get();
            int maxWidth = 300;
            if (tv != null) {
                maxWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
                if (maxWidth <= 0) maxWidth = 300;
            }
            // Sized before the download so the layout reserves space: a width of 300 gives
            // 300x150, and a width of 200 gives 200x120 because the height is at least 120.
            urlDrawable.setBounds(0, 0, maxWidth, Math.max(120, maxWidth / 2));
            if (source == null || source.trim().isEmpty()) {
                return urlDrawable;
            }

            final String url = source.trim();
            ImageLoader.EXECUTOR.execute(() -> {
                Bitmap bitmap = ImageLoader.download(url);
                if (bitmap == null || cleared) return;

                TextView current = textViewRef.get();
                if (current == null) return;

                // Example: an 800x600 bitmap in a view with 400 px of content width is scaled to
                // 400x300. An unmeasured view keeps the bitmap's own width, so no scaling happens.
                int targetWidth = current.getWidth() - current.getPaddingLeft() - current.getPaddingRight();
                if (targetWidth <= 0) {
                    targetWidth = bitmap.getWidth();
                }
                targetWidth = Math.max(1, targetWidth);
                int targetHeight = bitmap.getHeight() * targetWidth / Math.max(1, bitmap.getWidth());
                targetHeight = Math.max(1, targetHeight);
                Bitmap scaled = bitmap.getWidth() == targetWidth
                        ? bitmap
                        : Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

                BitmapDrawable bitmapDrawable = new BitmapDrawable(current.getResources(), scaled);
                bitmapDrawable.setBounds(0, 0, targetWidth, targetHeight);

                ImageLoader.MAIN.post(() -> {
                    if (cleared) return;
                    TextView refreshedTextView = textViewRef.get();
                    if (refreshedTextView == null) return;
                    urlDrawable.setInnerDrawable(bitmapDrawable);
                    // Setting the same text again makes the view lay out its image spans anew, so
                    // the placeholder's new bounds take effect.
                    refreshedTextView.setText(refreshedTextView.getText());
                    refreshedTextView.invalidate();
                });
            });

            return urlDrawable;
        }

        /**
         * Delegates drawing to inner, which starts as a transparent colour. setInnerDrawable
         * copies the image's bounds so the span is measured at the real image size.
         */
        private static class UrlDrawable extends BitmapDrawable {
            private Drawable inner = new ColorDrawable(Color.TRANSPARENT);

            void setInnerDrawable(Drawable drawable) {
                inner = drawable;
                setBounds(drawable.getBounds());
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                inner.draw(canvas);
            }
        }
    }

    private static class ImageLoader {
        /**
         * Static, so the pool of three threads and the main handler are shared by every instance
         * of this fragment.
         */
        private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        static void load(ImageView imageView, String url, int placeholderRes) {
            // The placeholder is shown first and the view is tagged with the URL. A result is
            // applied only while the tag still equals that URL, so a recycled view showing another
            // item ignores the older download.
            imageView.setImageResource(placeholderRes);
            if (url == null || url.trim().isEmpty()) return;
            String finalUrl = url.trim();
            imageView.setTag(finalUrl);
            EXECUTOR.execute(() -> {
                Bitmap bitmap = download(finalUrl);
                MAIN.post(() -> {
                    Object tag = imageView.getTag();
                    if (!(tag instanceof String) || !finalUrl.equals(tag)) return;
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // A failed download puts the placeholder back.
                        imageView.setImageResource(placeholderRes);
                    }
                });
            });
        }

        /**
         * Blocks the calling thread, so it runs only on pool threads here. Connect and read time
         * out after 8 seconds each. Any exception, including an error status that makes
         * getInputStream throw, gives null, as does data that decodeStream cannot decode. The
         * connection is always closed.
         */
        private static Bitmap download(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setDoInput(true);
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception ignored) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Filled by parseGuideDetail on the worker and read on the main thread; since every string
     * goes through firstNonEmpty, the strings are never null.
     */
    private static class GuideDetail {
        long id;
        String title;
        String cityName;
        String coverImage;
        String content;
        String wxPicture;
        String wxNum;
        long viewCount;
        final List<RecommendItem> recommendedGuides = new ArrayList<>();
    }

    /**
     * An id of 0 marks a recommendation whose id was missing or unparseable.
     */
    private static class RecommendItem {
        long id;
        String title;
        String coverImage;
        boolean official;
    }

    /**
     * Holds the fragment's recommended list by reference, so bulk changes made by the fragment
     * need notifyDataSetChanged.
     */
    private static class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
        interface OnRecommendClickListener {
            void onRecommendClicked(RecommendItem item);
        }

        private final List<RecommendItem> data;
        private final OnRecommendClickListener listener;

        RecommendAdapter(List<RecommendItem> data, OnRecommendClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemGuideRecommendBinding binding = ItemGuideRecommendBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new RecommendViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
            RecommendItem item = data.get(position);
            holder.binding.recommendTitle.setText(item.title);
            holder.binding.officialBadge.setVisibility(item.official ? View.VISIBLE : View.GONE);
            ImageLoader.load(holder.binding.recommendImage, item.coverImage, R.drawable.bg_banner_3);
            // A new listener is set on each bind and captures the bound item, so a recycled holder
            // reports its current item.
            holder.binding.getRoot().setOnClickListener(v -> listener.onRecommendClicked(item));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Keeps the item binding so onBindViewHolder reaches its views without lookups.
         */
        static class RecommendViewHolder extends RecyclerView.ViewHolder {
            final ItemGuideRecommendBinding binding;

            RecommendViewHolder(ItemGuideRecommendBinding itemBinding) {
                super(itemBinding.getRoot());
                binding = itemBinding;
            }
        }
    }
}
