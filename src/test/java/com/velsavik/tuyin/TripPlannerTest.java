/*
 * Tests of the trip planner form and of the JSON request it sends when generate is tapped. Each
 * test opens the planner, either from the home button or from a guide detail's consult button. It
 * sets controls through clicks, synthetic touch events or dialog pickers, taps generate, then
 * reads the bodies the test server kept in homeCodeRequests. A run that passes the form checks
 * ends in the NOT_INSTALLED toast, so waiting for it marks the request as finished. A run that
 * fails a check shows its own toast and records no request. drag and x turn slider values into
 * touch coordinates, and pickMonth with collectPickers drives the month dialog.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.slider.RangeSlider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J20: the trip planner form, its checks and the hand-off through /homeCode/getHomeCode. */
public class TripPlannerTest extends AppTestBase {
    /**
     * Expected last toast of every generate run in these tests; waitForToast on it is how a test
     * knows the hand-off is done.
     */
    private static final String NOT_INSTALLED = "未安装微信，无法打开小程序";

    private View openPlannerFromHome() {
        launch(true);
        activity().findViewById(R.id.btnGenerateTripGuide).performClick();
        idle();
        assertEquals(R.id.TripPlannerFragment, currentDestination());
        // getRootView gives the window root, so later lookups and clickText reach every planner
        // control.
        return activity().findViewById(R.id.btnGeneratePlan).getRootView();
    }

    /** Taps generate without running the main looper, so the overlay is seen before the answer. */
    private View generate(View root) {
        // performClick runs the listener at once. Because idle is not called, posted work and the
        // server reply wait, so callers that need the outcome must wait for a toast or idle
        // themselves.
        root.findViewById(R.id.btnGeneratePlan).performClick();
        return root.findViewById(R.id.loadingOverlay);
    }

    @Test
    public void generateSendsDeviceRequestAndEndsInWeChatToast() throws Exception {
        View root = openPlannerFromHome();
        root.findViewById(R.id.btnDestination).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 8 (id 8) is the ninth destination entry, which the next assertion and the
        // request's destination field expect to be 厦门.
        dialog.getListView().performItemClick(null, 8, 8);
        idle();
        assertTrue(hasText(activity(), "厦门"));
        // This chip is expected to send days as 8, as asserted below.
        clickText(root, "7-10天");

        View overlay = generate(root);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitForToast(NOT_INSTALLED);
        assertEquals(View.GONE, overlay.getVisibility());
        List<JSONObject> sent = server.homeCodeRequests();
        assertEquals(1, sent.size());
        assertEquals("android", sent.get(0).getString("platform"));
        assertEquals(1, sent.get(0).getInt("type"));
        // A request started from the home button carries deviceId and type 1 but no guideId;
        // compare consultFromDetailSendsGuideId, where guideId is 1.
        assertTrue(sent.get(0).has("deviceId"));
        assertFalse(sent.get(0).has("guideId"));
        assertEquals("厦门", sent.get(0).getString("destination"));
        assertEquals(8, sent.get(0).getInt("days"));
    }

    @Test
    public void consultFromDetailSendsGuideId() throws Exception {
        launch(true);
        View home = activity().getWindow().getDecorView();
        // The home guide list loads asynchronously, so the test polls until the card title
        // appears.
        waitUntil("guide card", () -> findText(home, "成都三日美食地图") != null);
        View card = findText(home, "成都三日美食地图");
        // findText returns the title's TextView. Climbing parents until one has a click listener
        // reaches the clickable card, so this relies on some ancestor having a listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        View consult = activity().findViewById(R.id.consultButton);
        // isShown is true only when the button and all its ancestors are visible, so this waits
        // for the detail page to finish showing.
        waitUntil("consult button", consult::isShown);
        consult.performClick();
        idle();
        assertEquals(R.id.TripPlannerFragment, currentDestination());

        generate(activity().findViewById(R.id.btnGeneratePlan).getRootView());
        waitForToast(NOT_INSTALLED);
        // The card opened here is expected to be guide 1.
        assertEquals(1L, server.homeCodeRequests().get(0).getLong("guideId"));
    }

    @Test
    public void dayChipChangesAreHonoured() {
        View root = openPlannerFromHome();
        // The custom chip alone gives no day count, so generate is refused with the choose-days
        // toast and nothing reaches the server.
        clickText(root, "自定义");
        generate(root);
        // The form check runs inside the click, so the toast is already recorded without idling.
        assertEquals("请选择出行天数", lastToast());
        assertTrue(server.homeCodeRequests().isEmpty());

        clickText(root, "2-3天");
        generate(root);
        waitForToast(NOT_INSTALLED);
        // A valid chip lets exactly one request through.
        assertEquals(1, server.homeCodeRequests().size());

        // Tapping the checked chip unchecks it: no days chosen.
        clickText(root, "2-3天");
        generate(root);
        assertEquals("请选择出行天数", lastToast());
        assertEquals(1, server.homeCodeRequests().size());
    }

    @Test
    public void peopleBudgetMonthAndInterestControls() throws Exception {
        View root = openPlannerFromHome();
        TextView people = root.findViewById(R.id.tvPeopleCount);
        View minus = root.findViewById(R.id.btnPeopleMinus);
        View plus = root.findViewById(R.id.btnPeoplePlus);
        // The count starts at 2 and stays within 1 to 20. Two minus taps stop at 1 and disable
        // minus; 25 plus taps from 1 would reach 26 but stop at 20 and disable plus.
        assertEquals("2人", people.getText().toString());
        minus.performClick();
        minus.performClick();
        assertEquals("1人", people.getText().toString());
        assertFalse(minus.isEnabled());
        for (int i = 0; i < 25; i++) {
            plus.performClick();
        }
        assertEquals("20人", people.getText().toString());
        assertFalse(plus.isEnabled());

        // Budget: dragging the low thumb onto the high one pushes it back a 1000 gap.
        RangeSlider slider = root.findViewById(R.id.rangeBudget);
        TextView min = root.findViewById(R.id.tvBudgetMin);
        TextView max = root.findViewById(R.id.tvBudgetMax);
        assertEquals("¥3000", min.getText().toString());
        assertEquals("¥5000", max.getText().toString());
        // The high thumb goes first, from 5000 to 10000, so the low thumb has room to move.
        drag(slider, 5000, 10000);
        assertEquals("¥10000", max.getText().toString());
        // 9500 lies within 1000 of the high thumb at 10000, so the low value settles at 10000 −
        // 1000 = 9000 and the high value stays put.
        drag(slider, 3000, 9500);
        assertEquals("¥9000", min.getText().toString());
        assertEquals("¥10000", max.getText().toString());

        // Month: tomorrow's month by default; a past month of this year becomes this month.
        Calendar tomorrow = Calendar.getInstance();
        // The default is taken from tomorrow, so on the last day of a month the expected text is
        // next month.
        tomorrow.add(Calendar.DATE, 1);
        TextView date = root.findViewById(R.id.tvStartDate);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(tomorrow.getTime()), date.getText().toString());
        Calendar now = Calendar.getInstance();
        // The month is 1-based here: 3 shows as -03.
        pickMonth(root, now.get(Calendar.YEAR) + 1, 3);
        assertEquals((now.get(Calendar.YEAR) + 1) + "-03", date.getText().toString());
        // January of this year is in the past unless the test runs in January, when it is the
        // current month anyway, so either way the expected text is the current month.
        pickMonth(root, now.get(Calendar.YEAR), 1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime()), date.getText().toString());

        // Interests are multi-choice.
        clickText(root, "自然风光");
        clickText(root, "美食探索");
        // findText is expected to return the Chip itself, since a Chip is a TextView carrying its
        // own label.
        assertTrue(((Chip) findText(root, "自然风光")).isChecked());
        assertTrue(((Chip) findText(root, "美食探索")).isChecked());

        // The request carries every choice.
        generate(root);
        waitForToast(NOT_INSTALLED);
        JSONObject sent = server.homeCodeRequests().get(0);
        assertEquals(9000, sent.getInt("budgetMin"));
        assertEquals(10000, sent.getInt("budgetMax"));
        assertEquals(20, sent.getInt("peopleCount"));
        assertEquals(date.getText().toString(), sent.getString("startDate"));
        // The order matches both the tap order and the chips' order on the form, so this check
        // does not tell the two apart.
        assertEquals("[\"自然风光\",\"美食探索\"]", sent.getJSONArray("interests").toString());
    }

    /**
     * Opens the month dialog, sets the first two NumberPickers found to year and month, and
     * confirms with the positive button.
     */
    private void pickMonth(View root, int year, int month) {
        root.findViewById(R.id.btnStartDate).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first walk in child order, so pickers are appended in layout order; pickMonth relies
     * on the year picker coming before the month picker.
     */
    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Drags the thumb at value from to value to, as a finger would (past the touch slop first). */
    private void drag(RangeSlider slider, float from, float to) {
        // Touches at the vertical middle so every event lands on the track line.
        float y = slider.getHeight() / 2f;
        float start = x(slider, from);
        // Moves one pixel past the touch slop in the drag's direction, so the slider treats the
        // gesture as a drag before it jumps to the target. When from equals to, signum gives 0 and
        // the first move stays at the start.
        float slop = ViewConfiguration.get(slider.getContext()).getScaledTouchSlop() + 1;
        // All events share downTime t and are spaced 10 ms apart, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, start + Math.signum(to - from) * slop, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x(slider, to), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x(slider, to), y, 0));
        idle();
    }

    /**
     * Maps a value linearly onto the track. For example, with valueFrom 0, valueTo 10000, side
     * padding 20 and track width 400, value 5000 gives 20 + 0.5 × 400 = 220.
     */
    private static float x(RangeSlider slider, float value) {
        float fraction = (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom());
        return slider.getTrackSidePadding() + fraction * slider.getTrackWidth();
    }
}
