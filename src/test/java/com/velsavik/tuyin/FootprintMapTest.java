package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.velsavik.tuyin.api.FootprintApi;

import org.json.JSONObject;
import org.junit.Test;

/** J19: the footprint map from the server: stats, records, wishlist, open, dial, share. */
public class FootprintMapTest extends AppTestBase {
    private String text(int id) {
        return ((TextView) activity().findViewById(id)).getText().toString();
    }

    private void mark(String userId, long guideId, String type, String visitDate) throws Exception {
        FootprintApi.markFootprint(new JSONObject().put("guideId", guideId).put("type", type)
                .putOpt("visitDate", visitDate), userId);
    }

    @Test
    public void showsStatsRecordsAndWishlistAndActsOnThem() throws Exception {
        String userId = signIn("13900000005");
        mark(userId, 1, "visited", null);
        mark(userId, 3, "visited", null);
        mark(userId, 18, "visited", "2025-05-01");
        mark(userId, 13, "wishlist", null);
        mark(userId, 22, "wishlist", null);
        openFromAssistant(R.id.cardFootprintMap);
        waitUntil("records", () -> hasText(activity(), "兵马俑参观攻略"));
        assertEquals("2", text(R.id.tvStatCities));
        assertEquals("2", text(R.id.tvStatProvinces));
        assertEquals("3", text(R.id.tvStatTrips));
        assertTrue(hasText(activity(), "城市：西安") && hasText(activity(), "2025-05-01"));

        ((View) findText(activity().getWindow().getDecorView(), "兵马俑参观攻略").getParent().getParent()).performClick();
        idle();
        assertEquals(R.id.GuideDetailFragment, currentDestination());
        assertEquals(18L, nav().getCurrentBackStackEntry().getArguments().getLong("guide_id"));
        nav().popBackStack();
        waitUntil("records again", () -> hasText(activity(), "兵马俑参观攻略"));

        clickText(activity().getWindow().getDecorView(), "分享我的足迹");
        assertEquals("我已打卡 2 座城市，完成 3 次旅行！", lastToast());

        activity().findViewById(R.id.tabWishlist).performClick();
        idle();
        assertEquals(View.GONE, activity().findViewById(R.id.btnShareFootprint).getVisibility());
        GridLayout grid = activity().findViewById(R.id.wishlistGrid);
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        assertEquals("鼓浪屿慢游", ((TextView) first.findViewById(R.id.tvWishlistTitle)).getText().toString());
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getRight());

        activity().findViewById(R.id.bannerContact).performClick();
        Intent dial = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        second.performClick();
        idle();
        assertEquals(13L, nav().getCurrentBackStackEntry().getArguments().getLong("guide_id"));
    }

    @Test
    public void loggedOutGoesToLoginOnce() {
        openFromAssistant(R.id.cardFootprintMap);
        assertEquals(R.id.LoginFragment, currentDestination());
        assertEquals("请先登录", lastToast());
        loginThroughUi("13900000006");
        idle();
        // The map left the stack on the way to login, so login returns to the assistant tab.
        assertEquals(R.id.SecondFragment, currentDestination());
    }

    @Test
    public void loadErrorToastsAndShowsEmptyStates() {
        // A login the server does not know (404): the map cannot load.
        app().getSharedPreferences("tuyin_local", 0).edit().putString("userId", "404")
                .putString("userToken", "t").commit();
        openFromAssistant(R.id.cardFootprintMap);
        waitForToast("足迹加载失败，请稍后重试");
        assertEquals("0", text(R.id.tvStatTrips));
        assertTrue(hasText(activity(), "还没有足迹，去看看攻略吧"));
    }
}
