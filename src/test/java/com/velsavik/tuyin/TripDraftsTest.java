/*
 * Tests of the trip drafts page, reached from an assistant card. They cover the two built-in
 * drafts and how a row renders, deleting behind a confirm dialog until the list is empty, and the
 * edit and create actions that both open the trip planner. openDrafts is each test's entry point.
 * It returns the container whose children are the draft rows, so the tests read and click rows by
 * index.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J21: the built-in drafts, delete with confirm, create/edit to the planner, row tap toast. */
public class TripDraftsTest extends AppTestBase {

    private ViewGroup openDrafts() {
        openFromAssistant(R.id.cardTripDrafts);
        assertEquals(R.id.TripDraftsFragment, currentDestination());
        return activity().findViewById(R.id.draftListContainer);
    }

    /**
     * Reads a row's child text by id. It throws if the row has no such view or if the view is not
     * a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void draftsShowWithStatusAndTimeAndRowTapToast() {
        ViewGroup list = openDrafts();
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("三亚 5 日游", text(first, R.id.tvDraftTitle));
        assertEquals("草稿", text(first, R.id.tvDraftStatus));
        assertEquals("5 天 · 2026-03-15 出发", text(first, R.id.tvDaysDate));
        assertEquals("预算 ¥3000–¥5000 · 2 人", text(first, R.id.tvBudgetPeople));
        // Updated 2026-02-25 10:30, over a week before the host's clock: only the date part shows.
        assertEquals("2026-02-25", text(first, R.id.tvDraftTime));
        // A row tap shows a toast that quotes the draft's title.
        first.performClick();
        assertEquals("「三亚 5 日游」详情即将上线", lastToast());
    }

    @Test
    public void deleteAsksThenRemovesOnlyOnConfirm() {
        ViewGroup list = openDrafts();
        list.getChildAt(0).findViewById(R.id.btnDeleteDraft).performClick();
        idle();
        // The latest dialog is the one the delete tap just opened, and the cast expects the
        // androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "确定删除「三亚 5 日游」吗？"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling closes the dialog and leaves both rows in place.
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.btnDeleteDraft).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", lastToast());
        assertEquals(1, list.getChildCount());
        // Once the first draft is gone, the former second row moves up to index 0, which is why
        // every delete in this test taps child 0.
        assertEquals("厦门 3 日文艺之旅", text(list.getChildAt(0), R.id.tvDraftTitle));

        list.getChildAt(0).findViewById(R.id.btnDeleteDraft).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With no drafts left, the empty state shows and the bottom tip hides.
        assertEquals(View.VISIBLE, activity().findViewById(R.id.emptyStateContainer).getVisibility());
        assertEquals(View.GONE, activity().findViewById(R.id.bottomTipContainer).getVisibility());
    }

    @Test
    public void createAndEditOpenThePlanner() {
        ViewGroup list = openDrafts();
        list.getChildAt(1).findViewById(R.id.btnEditDraft).performClick();
        idle();
        assertEquals(R.id.TripPlannerFragment, currentDestination());
        // Back returns from the planner to the drafts page, so the create button can be found in
        // the activity's window.
        activity().onBackPressed();
        idle();
        clickText(activity().getWindow().getDecorView(), "新建行程");
        assertEquals(R.id.TripPlannerFragment, currentDestination());
        assertTrue(hasText(activity(), "生成行程"));
    }
}
