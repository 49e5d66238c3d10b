package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.tuyin.api.CollectionApi;
import com.velsavik.tuyin.api.FavoriteApi;
import com.velsavik.tuyin.api.FootprintApi;
import com.velsavik.tuyin.api.VisitHistoryApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J8-J11: the guide detail, reached by tapping a card on the home grid. */
public class GuideDetailTest extends AppTestBase {
    private static final String GUIDE1 = "成都三日美食地图";

    /** Starts the app with consent, taps the home card showing title and waits for the detail. */
    private void openGuide(String title) {
        launch(true);
        tapCard(title);
        idle();
        assertEquals(R.id.GuideDetailFragment, currentDestination());
        waitUntil("detail", () -> text(R.id.detailViews).length() > 0);
    }

    /** Taps the home card showing title. */
    private void tapCard(String title) {
        RecyclerView grid = activity().findViewById(R.id.guideRecycler);
        waitUntil("guide card", () -> findText(grid, title) != null);
        View card = findText(grid, title);
        while (card.getParent() != grid) card = (View) card.getParent();
        card.performClick();
    }

    private String text(int id) {
        return ((TextView) activity().findViewById(id)).getText().toString();
    }

    private JSONArray list(String raw) throws Exception {
        return new JSONObject(raw).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void detailShowsGuideAndRecordsVisit() throws Exception {
        String userId = signIn("13900001111");
        openGuide(GUIDE1);
        assertEquals(GUIDE1, text(R.id.detailTitle));
        assertEquals("城市：成都", text(R.id.detailCity));
        assertEquals("3281 次浏览", text(R.id.detailViews));
        assertTrue(shadowOf((WebView) activity().findViewById(R.id.detailContent))
                .getLastLoadDataWithBaseURL().data.contains("<p>从早茶到夜宵，三天吃遍成都老街小馆。</p>"));
        assertEquals(View.VISIBLE, activity().findViewById(R.id.consultButton).getVisibility());
        RecyclerView rec = activity().findViewById(R.id.recommendRecycler);
        waitUntil("recommendations", () -> findText(rec, "带娃看大熊猫") != null && findText(rec, "锦里夜游小吃") != null);
        // The stand-in's cover is 64 px wide, the placeholders 16 px.
        waitUntil("cover", () -> ((BitmapDrawable) ((ImageView) activity().findViewById(R.id.detailCover))
                .getDrawable()).getBitmap().getWidth() == 64);
        waitUntil("visit", () -> {
            try {
                JSONArray rows = list(VisitHistoryApi.getUserVisitHistory(userId, 1, 20));
                return rows.length() == 1 && rows.getJSONObject(0).getLong("guideId") == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void collectStateIsReadBackAndTogglesOnServer() throws Exception {
        String userId = signIn("13900001111");
        CollectionApi.addCollection(new JSONObject().put("userId", userId).put("guideId", 1));
        openGuide(GUIDE1);
        waitUntil("collected read back", () -> "已收藏".equals(text(R.id.collectButton)));
        activity().findViewById(R.id.collectButton).performClick();
        waitForToast("已取消收藏");
        assertEquals("收藏", text(R.id.collectButton));
        assertEquals(0, list(FavoriteApi.getUserFavorites(userId, 1, 20)).length());
        activity().findViewById(R.id.collectButton).performClick();
        waitForToast("已收藏");
        assertEquals("已收藏", text(R.id.collectButton));
        assertEquals(1, list(FavoriteApi.getUserFavorites(userId, 1, 20)).getJSONObject(0).getLong("guideId"));
    }

    @Test
    public void collectLoggedOutAsksForLoginThenReadsStateBack() throws Exception {
        openGuide("宽窄巷子半日游");
        assertEquals(View.GONE, activity().findViewById(R.id.consultButton).getVisibility());
        activity().findViewById(R.id.collectButton).performClick();
        idle();
        assertEquals("请先登录", lastToast());
        assertEquals(R.id.LoginFragment, currentDestination());
        CollectionApi.addCollection(new JSONObject().put("userId", signIn("13900001111")).put("guideId", 2));
        nav().popBackStack();
        idle();
        waitUntil("collected read back", () -> "已收藏".equals(text(R.id.collectButton)));
    }

    @Test
    public void footprintMarksRoundTripAndAreReadBack() throws Exception {
        String userId = signIn("13900001111");
        FootprintApi.markFootprint(new JSONObject().put("guideId", 1).put("type", "wishlist"), userId);
        openGuide(GUIDE1);
        waitUntil("wishlist read back", () -> "★ 想去".equals(text(R.id.btnWishlist)));
        assertEquals("○ 去过", text(R.id.btnVisited));
        activity().findViewById(R.id.btnVisited).performClick();
        waitForToast("已标记为去过");
        assertEquals("✓ 去过", text(R.id.btnVisited));
        assertEquals("☆ 想去", text(R.id.btnWishlist));
        JSONObject state = new JSONObject(FootprintApi.checkFootprintStatus(1, userId)).getJSONObject("data");
        assertTrue(state.getBoolean("hasVisited"));
        assertFalse(state.getBoolean("inWishlist"));
        activity().findViewById(R.id.btnVisited).performClick();
        waitForToast("已取消去过标记");
        assertEquals("○ 去过", text(R.id.btnVisited));
        state = new JSONObject(FootprintApi.checkFootprintStatus(1, userId)).getJSONObject("data");
        assertFalse(state.getBoolean("hasVisited"));
    }

    @Test
    public void answersArrivingAfterTheUserLeftAreSafe() throws Exception {
        signIn("13900001111");
        launch(true);
        RecyclerView grid = activity().findViewById(R.id.guideRecycler);
        waitUntil("home guides", () -> grid.getAdapter().getItemCount() == 10);
        // The detail answered just after Back.
        tapBeforeAnswerShows(() -> tapCard(GUIDE1),
                () -> activity().getOnBackPressedDispatcher().onBackPressed());
        assertEquals(R.id.FirstFragment, currentDestination());
        // A mark answered just after the planner replaced the detail's view.
        tapCard(GUIDE1);
        waitUntil("detail", () -> currentDestination() == R.id.GuideDetailFragment
                && text(R.id.detailViews).length() > 0);
        tapBeforeAnswerShows(() -> activity().findViewById(R.id.btnVisited).performClick(),
                () -> activity().findViewById(R.id.consultButton).performClick());
        assertEquals(R.id.TripPlannerFragment, currentDestination());
        nav().popBackStack();
        waitUntil("mark read back", () -> "✓ 去过".equals(text(R.id.btnVisited)));
    }

    @Test
    public void recommendationLoadsThatGuideAndConsultOpensPlanner() {
        openGuide(GUIDE1);
        RecyclerView rec = activity().findViewById(R.id.recommendRecycler);
        waitUntil("recommendation", () -> findText(rec, "带娃看大熊猫") != null);
        View card = findText(rec, "带娃看大熊猫");
        while (card.getParent() != rec) card = (View) card.getParent();
        card.performClick();
        waitUntil("guide 3", () -> "带娃看大熊猫".equals(text(R.id.detailTitle)));
        waitUntil("its recommendations", () -> findText(rec, "青城山一日徒步") != null);
        activity().findViewById(R.id.consultButton).performClick();
        idle();
        assertEquals(R.id.TripPlannerFragment, currentDestination());
        assertEquals(3L, nav().getCurrentBackStackEntry().getArguments().getLong("guide_id"));
        // Back rebuilds the detail, which shows the guide the user was on, not the first one.
        activity().onBackPressed();
        idle();
        waitUntil("guide 3 again", () -> "带娃看大熊猫".equals(text(R.id.detailTitle)));
    }

    @Test
    public void unknownGuideShowsEmptyStateAndToast() {
        launch(true);
        Bundle args = new Bundle();
        args.putLong("guide_id", 9999L);
        nav().navigate(R.id.GuideDetailFragment, args);
        waitForToast("攻略详情加载失败，请稍后重试");
        assertEquals(View.VISIBLE, activity().findViewById(R.id.detailEmpty).getVisibility());
        assertEquals(View.GONE, activity().findViewById(R.id.detailScroll).getVisibility());
    }
}
