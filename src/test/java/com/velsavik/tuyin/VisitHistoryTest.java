/*
 * Tests of the visit history page against the test server. visit signs a user in and records
 * visits through VisitHistoryApi, shifting the server's clock back for each one. Each test then
 * opens the page from the assistant and reads it with rows, which flattens the list into day
 * headers and titles. The tests cover the day tabs and search, opening a guide, deleting one entry
 * and clearing all with the server's stored data checked afterwards, server failures that end in a
 * toast, and the logged-out path through login. userId is set by visit and later used to query or
 * clear the server directly.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velsavik.tuyin.api.VisitHistoryApi;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J18: visit history from the server, grouped by day, with tabs, search, open, delete and clear. */
public class VisitHistoryTest extends AppTestBase {
    private String userId;

    /** Signs in and has the app record visits to these guides, the i-th one daysAgo[i] days back. */
    private void visit(long[] guideIds, int[] daysAgo) throws Exception {
        userId = signIn("13900000003");
        for (int i = 0; i < guideIds.length; i++) {
            // setDaysBack shifts the time the server stamps on the next visit. It is reset to 0
            // after the loop so later requests are stamped today.
            server.setDaysBack(daysAgo[i]);
            VisitHistoryApi.addVisitHistory(new JSONObject().put("userId", userId).put("guideId", guideIds[i]));
        }
        server.setDaysBack(0);
    }

    /** The day headers and titles the list shows, top to bottom. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        ViewGroup list = activity().findViewById(R.id.historyListContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tvHistoryTitle);
            // A row with no tvHistoryTitle is taken as a day header, and that row must then itself
            // be a TextView, or the cast throws.
            out.add((title != null ? title : (TextView) row).getText().toString());
        }
        return out;
    }

    private void tap(int id) {
        activity().findViewById(id).performClick();
        idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private View rowOf(String title) {
        // Climbs three parents from the title TextView to the row, so it depends on how deeply the
        // row layout nests the title.
        return (View) findText(activity().findViewById(R.id.historyListContainer), title).getParent().getParent().getParent();
    }

    @Test
    public void groupsByDayFiltersSearchesAndOpens() throws Exception {
        // One visit lands in each of four age groups: ids 3, 13, 18 and 22 are 0, 1, 10 and 40
        // days back. The full list is therefore four headers, each followed by one title.
        visit(new long[]{22, 18, 13, 3}, new int[]{40, 10, 1, 0});
        openFromAssistant(R.id.cardVisitHistory);
        String tenDaysAgo = LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("M月d日"));
        String fortyDaysAgo = LocalDate.now().minusDays(40).format(DateTimeFormatter.ofPattern("M月d日"));
        List<String> all = Arrays.asList("今天", "带娃看大熊猫", "昨天", "西湖骑行一日",
                tenDaysAgo, "兵马俑参观攻略", fortyDaysAgo, "鼓浪屿慢游");
        waitUntil("list", () -> rows().equals(all));

        // Each wider tab adds one header and one title. Today keeps the 0-day visit, week adds the
        // 1-day one, and month adds the 10-day one, hence sublists of 2, 4 and 6 entries.
        tap(R.id.tabToday);
        assertEquals(all.subList(0, 2), rows());
        tap(R.id.tabWeek);
        assertEquals(all.subList(0, 4), rows());
        tap(R.id.tabMonth);
        assertEquals(all.subList(0, 6), rows());
        tap(R.id.tabAll);
        assertEquals(all, rows());

        TextView search = activity().findViewById(R.id.etSearchHistory);
        // setText fires the search at once, so rows is read without idling. 杭州 is not in the
        // matching title, so the search also matches a field other than the title.
        search.setText("杭州");
        assertEquals(Arrays.asList("昨天", "西湖骑行一日"), rows());
        search.setText("兵马");
        assertEquals(Arrays.asList(tenDaysAgo, "兵马俑参观攻略"), rows());
        search.setText("拉萨");
        assertTrue(hasText(activity(), "没有找到相关记录"));
        // Clearing the search hides the clear button and brings back the full list.
        tap(R.id.btnClearSearch);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, activity().findViewById(R.id.btnClearSearch).getVisibility());
        assertEquals(all, rows());

        rowOf("兵马俑参观攻略").performClick();
        idle();
        assertEquals(R.id.GuideDetailFragment, currentDestination());
        // Guide 18 is the visit made ten days back, the same one whose title was tapped.
        assertEquals(18L, nav().getCurrentBackStackEntry().getArguments().getLong("guide_id"));
    }

    @Test
    public void deleteOneAndClearAllChangeTheServer() throws Exception {
        visit(new long[]{13, 3}, new int[]{0, 0});
        openFromAssistant(R.id.cardVisitHistory);
        // Both visits are today, so the list is one header and two titles.
        waitUntil("list", () -> rows().size() == 3);

        rowOf("西湖骑行一日").findViewById(R.id.btnDeleteHistory).performClick();
        idle();
        confirm();
        waitForToast("删除成功");
        assertEquals(Arrays.asList("今天", "带娃看大熊猫"), rows());
        // Reads page 1, of up to 20 entries, straight from the server, to show the delete reached
        // it and not only the UI.
        String stored = VisitHistoryApi.getUserVisitHistory(userId, 1, 20);
        assertFalse(stored.contains("西湖骑行一日"));
        assertTrue(stored.contains("带娃看大熊猫"));

        tap(R.id.btnManageHistory);
        confirm();
        waitForToast("浏览记录已清空");
        assertTrue(hasText(activity(), "暂无浏览记录"));
        // No guideId left anywhere in the response is taken to mean the history is empty.
        assertFalse(VisitHistoryApi.getUserVisitHistory(userId, 1, 20).contains("guideId"));
    }

    @Test
    public void serverErrorsToastAndKeepTheList() throws Exception {
        visit(new long[]{3}, new int[]{0});
        openFromAssistant(R.id.cardVisitHistory);
        waitUntil("list", () -> rows().size() == 2);
        // The entry is gone on the server (404) when the delete reaches it.
        VisitHistoryApi.clearUserVisitHistory(userId);
        rowOf("带娃看大熊猫").findViewById(R.id.btnDeleteHistory).performClick();
        idle();
        confirm();
        waitForToast("删除失败，请稍后重试");
        // A failed delete keeps both the header and the title.
        assertEquals(2, rows().size());

        // A login the server does not know: the list cannot load.
        app().getSharedPreferences("tuyin_local", 0).edit().putString("userId", "404").commit();
        // Returning to the assistant and tapping the card again makes the page load afresh with
        // the new userId.
        nav().popBackStack();
        idle();
        tap(R.id.cardVisitHistory);
        waitForToast("浏览记录加载失败");
        assertTrue(hasText(activity(), "暂无浏览记录"));
    }

    @Test
    public void loggedOutGoesToLoginAndBackOrLoginReturnsToAssistant() {
        openFromAssistant(R.id.cardVisitHistory);
        assertEquals(R.id.LoginFragment, currentDestination());
        assertEquals("请先登录", lastToast());
        // The history left the stack on the way to login, so Back does not push login again.
        activity().onBackPressed();
        idle();
        assertEquals(R.id.SecondFragment, currentDestination());
        tap(R.id.cardVisitHistory);
        loginThroughUi("13900000004");
        idle();
        // A login started from the history card returns to the assistant, not to history, so the
        // card is tapped again to reach the now-empty list.
        assertEquals(R.id.SecondFragment, currentDestination());
        tap(R.id.cardVisitHistory);
        waitUntil("empty list", () -> hasText(activity(), "暂无浏览记录"));
    }
}
