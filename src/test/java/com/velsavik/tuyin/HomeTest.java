/*
 * Drives the home screen under Robolectric against a local test server. Each test calls launch,
 * waits for an exact number of guides, then checks cities, banners, paging, city taps, the filter
 * sheet and the way out of a card. Counts come from the adapters, which include items off screen,
 * while card texts come only from children attached to the grid. Touches are synthetic
 * MotionEvents sent straight to the grid, so a page loaded twice shows up as a wrong count.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J4-J7: the home screen (FirstFragment) against the backend stand-in. */
public class HomeTest extends AppTestBase {
    /**
     * Looked up on each call, so helpers read the grid of whatever activity() returns at that
     * moment.
     */
    private RecyclerView grid() {
        return activity().findViewById(R.id.guideRecycler);
    }

    private int count(int recyclerId) {
        return ((RecyclerView) activity().findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** A text (R.id.guideTitle or guideTag) of each guide card on screen. */
    private List<String> cards(int textId) {
        // Attached children only: index 0 is the first card on screen, which after a scroll need
        // not be the first loaded guide.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            out.add(((TextView) grid().getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * The count must match exactly, not just reach n: 10 after the first page, 20 after a second
     * page is appended, 5 after a city's list replaces them.
     */
    private void waitForGuides(int n) {
        waitUntil(n + " guides", () -> count(R.id.guideRecycler) == n);
    }

    /** One upward finger drag over the grid that reaches its end; cancelled, so no fling follows. */
    private void swipeUp() {
        long t = SystemClock.uptimeMillis();
        float x = grid().getWidth() / 2f;
        float y = grid().getHeight() - 10f;
        // From 10 px above the bottom the finger moves up 100, 200 and then 3000 px, a last jump
        // past any grid height so the list reaches its end; the events are 10 ms apart.
        float[] ys = {y, y - 100, y - 200, y - 3000};
        for (int i = 0; i < ys.length; i++) {
            grid().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y - 3000, 0));
        idle();
    }

    @Test
    public void homeLoadsCitiesBannersAndGuidesAndRunsTheCarousel() {
        launch(true);
        waitForGuides(10);
        assertEquals(5, count(R.id.cityRecycler));
        assertNotNull(findText(activity().findViewById(R.id.cityRecycler), "成都"));
        assertEquals("成都三日美食地图", cards(R.id.guideTitle).get(0));
        assertEquals(View.GONE, activity().findViewById(R.id.networkTip).getVisibility());
        ViewPager2 pager = activity().findViewById(R.id.bannerPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertNotNull(pager.findViewById(R.id.bannerImage));
        // Three seconds of main-looper time must move the carousel exactly one page, from item 0
        // to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutConsentNothingLoadsAndFilterHasNoOptions() throws Exception {
        launch(false);
        assertEquals(View.VISIBLE, activity().findViewById(R.id.networkTip).getVisibility());
        // Real time passes so a background request would have time to answer; zero counts then
        // mean nothing was loaded, not that it came late.
        Thread.sleep(300);
        idle();
        assertEquals(0, count(R.id.cityRecycler));
        assertEquals(0, count(R.id.guideRecycler));
        activity().findViewById(R.id.filterButton).performClick();
        assertEquals("暂无筛选项", lastToast());
    }

    @Test
    public void serverDownShowsMockDataAndToast() {
        // With the API base on port 1 of the loopback address the guide load is expected to fail,
        // and the grid then shows three guides and four cities, not the server's ten and five.
        System.setProperty("tuyin.api.base", "http://127.0.0.1:1/api");
        launch(true);
        waitForToast("攻略加载失败，请稍后重试");
        assertEquals(3, count(R.id.guideRecycler));
        assertEquals("老北京铜锅涮肉", cards(R.id.guideTitle).get(0));
        assertEquals(4, count(R.id.cityRecycler));
        assertEquals(View.VISIBLE, activity().findViewById(R.id.networkTip).getVisibility());
    }

    @Test
    public void scrollAppendsNextPageAndCityTapLoadsThatCity() {
        launch(true);
        waitForGuides(10);
        swipeUp();
        waitForGuides(20);
        ((View) findText(activity().findViewById(R.id.cityRecycler), "杭州").getParent()).performClick();
        // The city item is the parent of its text view; that city's five guides replace the twenty
        // loaded.
        waitForGuides(5);
        assertEquals("西湖骑行一日", cards(R.id.guideTitle).get(0));
    }

    @Test
    public void scrollingOnWhileAPageArrivesDoesNotLoadItTwice() {
        launch(true);
        waitForGuides(10);
        // A short upward touch sets the direction.
        long t = SystemClock.uptimeMillis();
        // Down at y 300 and a move to 294 make a 6 px upward drag, too short to reach the end.
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 294, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 10, 294, 0));
        GridLayoutManager layout = (GridLayoutManager) grid().getLayoutManager();
        // Moves until the next page is asked for (within 4 cards of the end), with rows still below.
        tapBeforeAnswerShows(() -> {
            // Stops once position 6 is visible, leaving positions 7 to 9 after it; the second
            // action then scrolls 5 px more before the page's answer shows.
            while (layout.findLastVisibleItemPosition() < 6) {
                grid().scrollBy(0, 20);
            }
        }, () -> grid().scrollBy(0, 5));
        waitForGuides(20);
        // Still 20 after settling, not 30, shows the page was appended once.
        settle();
        assertEquals(20, count(R.id.guideRecycler));
    }

    @Test
    public void cityTappedWhileGuidesLoadIsLoadedAfterwards() {
        launch(true);
        waitForGuides(10);
        View cities = activity().findViewById(R.id.cityRecycler);
        whileServerHolds(() -> {
            ((View) findText(cities, "成都").getParent()).performClick();
            ((View) findText(cities, "杭州").getParent()).performClick();
        });
        // Needing both five guides and 杭州's first title means a list still showing 成都 cannot pass.
        waitUntil("杭州's guides", () -> count(R.id.guideRecycler) == 5
                && "西湖骑行一日".equals(cards(R.id.guideTitle).get(0)));
    }

    @Test
    public void filterNarrowsTheGridAndResetClearsIt() {
        launch(true);
        waitForGuides(10);
        activity().findViewById(R.id.filterButton).performClick();
        idle();
        // The sheet is a dialog with its own window, so its texts are searched from that window's
        // decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(sheet, "人群"));
        clickText(sheet, "美食");
        clickText(sheet, "确定");
        waitForGuides(7);
        for (String tag : cards(R.id.guideTag)) {
            assertTrue(tag, tag.contains("美食"));
        }
        activity().findViewById(R.id.filterButton).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
        waitForGuides(10);
    }

    @Test
    public void cardOpensDetailWithArgsAndTripButtonOpensPlanner() {
        launch(true);
        waitForGuides(10);
        grid().getChildAt(0).performClick();
        idle();
        assertEquals(R.id.GuideDetailFragment, currentDestination());
        Bundle args = nav().getCurrentBackStackEntry().getArguments();
        // The cover is the server's base URL with /api replaced by /img/g1.png, so the image path
        // resolves against the same host.
        assertEquals(1L, args.getLong("guide_id"));
        assertEquals("成都三日美食地图", args.getString("guide_title"));
        assertEquals("成都", args.getString("guide_city"));
        assertEquals(server.baseUrl().replace("/api", "/img/g1.png"), args.getString("guide_cover"));
        nav().popBackStack();
        idle();
        activity().findViewById(R.id.btnGenerateTripGuide).performClick();
        idle();
        assertEquals(R.id.TripPlannerFragment, currentDestination());
    }
}
