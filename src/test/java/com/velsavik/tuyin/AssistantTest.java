package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;


import java.time.Duration;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J22–J24: the assistant tab's cards, the weather sheet and the tips sheet. */
public class AssistantTest extends AppTestBase {

    private void openAssistant() {
        if (controller == null) {
            launch(true);
        }
        activity().findViewById(R.id.SecondFragment).performClick();
        idle();
        assertEquals(R.id.SecondFragment, currentDestination());
    }

    private Dialog openSheet(int cardId) {
        openAssistant();
        activity().findViewById(cardId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void cardsOpenTheirPages() throws Exception {
        // Footprints and visit history need a signed-in user.
        signIn("13800138000");
        int[][] cards = {
                {R.id.cardTripPlanner, R.id.TripPlannerFragment},
                {R.id.cardTripDrafts, R.id.TripDraftsFragment},
                {R.id.cardFootprintMap, R.id.FootprintMapFragment},
                {R.id.cardVisitHistory, R.id.VisitHistoryFragment}};
        for (int[] card : cards) {
            openAssistant();
            activity().findViewById(card[0]).performClick();
            idle();
            assertEquals(card[1], currentDestination());
        }
    }

    @Test
    public void weatherSheetNeedsACityThenShowsItsPanel() {
        Dialog dialog = openSheet(R.id.cardWeather);
        View search = dialog.findViewById(R.id.btnWeatherSearch);
        search.performClick();
        assertEquals("请输入要查询的城市", lastToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.weatherEmptyGroup).getVisibility());

        ((EditText) dialog.findViewById(R.id.etWeatherCity)).setText(" 杭州 ");
        search.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.weatherLoadingGroup).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, dialog.findViewById(R.id.weatherLoadingGroup).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.weatherScroll).getVisibility());
        String[] shown = {"杭州", "16°C", "多云", "体感 17°C", "湿度 62%", "风速 9km/h", "穿衣\n舒适", "雨伞\n建议携带"};
        int[] ids = {R.id.tvWeatherCity, R.id.tvWeatherTemp, R.id.tvWeatherDesc, R.id.tvWeatherFeels,
                R.id.tvWeatherHumidity, R.id.tvWeatherWind, R.id.tvLifeDress, R.id.tvLifeUmbrella};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        ViewGroup forecast = dialog.findViewById(R.id.forecastContainer);
        assertEquals(7, forecast.getChildCount());
        assertTrue(forecast.getParent() instanceof HorizontalScrollView);
        assertNotNull(findText(forecast, "今天"));
        assertNotNull(findText(forecast, "15°"));

        dialog.findViewById(R.id.btnWeatherClose).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipsSheetTabsFilterTheTips() {
        Dialog dialog = openSheet(R.id.cardTravelTips);
        ViewGroup tabs = dialog.findViewById(R.id.tipsCategoryContainer);
        ViewGroup list = dialog.findViewById(R.id.tipsListContainer);
        assertEquals(8, tabs.getChildCount());
        assertEquals(8, list.getChildCount());

        clickText(tabs, "安全");
        assertEquals(2, list.getChildCount());
        assertNotNull(findText(list, "出行前检查清单  [重要]"));
        assertTrue(findText(tabs, "安全").isSelected());
        assertFalse(findText(tabs, "全部").isSelected());

        clickText(tabs, "购物");
        assertEquals(1, list.getChildCount());
        assertNotNull(findText(list, "支付安全"));
    }
}
