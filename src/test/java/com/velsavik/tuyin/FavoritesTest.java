package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavik.tuyin.api.CollectionApi;
import com.velsavik.tuyin.api.FavoriteApi;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;

/** J17: the favorites tab, logged in (list, open, unfavorite) and logged out (guest panel). */
public class FavoritesTest extends AppTestBase {
    private void openTab() {
        activity().findViewById(R.id.FavoritesFragment).performClick();
        idle();
    }

    private void collect(String userId, long guideId) throws Exception {
        CollectionApi.addCollection(new JSONObject().put("userId", userId).put("guideId", guideId));
    }

    @Test
    public void listShowsServerCollectionsOpensAndUnfavorites() throws Exception {
        String userId = signIn("13900000001");
        collect(userId, 3);
        collect(userId, 13);
        launch(true);
        openTab();
        waitUntil("list", () -> hasText(activity(), "带娃看大熊猫") && hasText(activity(), "西湖骑行一日"));
        View card = (View) findText(activity().getWindow().getDecorView(), "带娃看大熊猫").getParent().getParent().getParent();
        TextView meta = card.findViewById(R.id.tvFavoriteMeta);
        assertEquals("2.6k 次浏览 · 收藏于 " + LocalDate.now(), meta.getText().toString());
        ImageView cover = card.findViewById(R.id.ivFavoriteCover);
        waitUntil("cover", () -> cover.getDrawable() instanceof BitmapDrawable);

        card.performClick();
        idle();
        assertEquals(R.id.GuideDetailFragment, currentDestination());
        assertEquals(3L, nav().getCurrentBackStackEntry().getArguments().getLong("guide_id"));
        nav().popBackStack();
        waitUntil("list again", () -> hasText(activity(), "西湖骑行一日"));

        View other = (View) findText(activity().getWindow().getDecorView(), "西湖骑行一日").getParent().getParent();
        other.findViewById(R.id.btnUnfavorite).performClick();
        waitForToast("已取消收藏");
        assertNull(findText(activity().getWindow().getDecorView(), "西湖骑行一日"));
        String stored = FavoriteApi.getUserFavorites(userId, 1, 20);
        assertTrue(stored.contains("带娃看大熊猫"));
        assertFalse(stored.contains("西湖骑行一日"));
    }

    @Test
    public void guestPanelOpensLoginFaqAndPrivacy() {
        launch(true);
        int[][] buttons = {{R.id.btnGoLogin, R.id.LoginFragment}, {R.id.btnFaqPublic, R.id.FaqFragment},
                {R.id.btnPrivacyPublic, R.id.PrivacyPolicyFragment}};
        for (int[] button : buttons) {
            openTab();
            assertEquals(View.VISIBLE, activity().findViewById(R.id.notLoginContainer).getVisibility());
            activity().findViewById(button[0]).performClick();
            idle();
            assertEquals(button[1], currentDestination());
            nav().popBackStack();
            idle();
        }
    }

    @Test
    public void emptyListExploresHome() throws Exception {
        signIn("13900000002");
        launch(true);
        openTab();
        waitUntil("empty panel", () -> hasText(activity(), "还没有收藏的攻略"));
        clickText(activity().getWindow().getDecorView(), "去逛逛");
        assertEquals(R.id.FirstFragment, currentDestination());
    }

    @Test
    public void loadErrorToastsAndShowsEmptyPanel() {
        // A login the server does not know (404): the list cannot load.
        app().getSharedPreferences("tuyin_local", 0).edit().putString("userId", "404")
                .putString("userToken", "t").commit();
        launch(true);
        openTab();
        waitForToast("收藏加载失败");
        assertEquals(View.VISIBLE, activity().findViewById(R.id.emptyContainer).getVisibility());
        assertEquals(0, ((ViewGroup) activity().findViewById(R.id.favoritesListContainer)).getChildCount());
    }
}
