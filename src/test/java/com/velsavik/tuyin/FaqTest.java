package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** J25: the FAQ page, its search and expanding answers. */
public class FaqTest extends AppTestBase {

    private ViewGroup openFaq(int tabId) {
        launch(true);
        activity().findViewById(tabId).performClick();
        idle();
        activity().findViewById(R.id.btnFaqPublic).performClick();
        idle();
        assertEquals(R.id.FaqFragment, currentDestination());
        return activity().findViewById(R.id.faqContentContainer);
    }

    private void search(String text) {
        ((EditText) activity().findViewById(R.id.etFaqSearch)).setText(text);
        idle();
    }

    @Test
    public void categoriesSearchAndExpand() {
        ViewGroup list = openFaq(R.id.MineFragment);
        // 4 category titles and 9 questions.
        assertEquals(13, list.getChildCount());
        for (String name : new String[]{"预订相关", "出行相关", "退款相关", "安全相关"}) {
            assertNotNull(findText(list, name));
        }

        search(" 退款 ");
        assertEquals(3, list.getChildCount());
        assertNull(findText(list, "预订相关"));
        assertNotNull(findText(list, "如何申请退款？"));

        View row = (View) findText(list, "退款多久到账？").getParent().getParent();
        TextView answer = row.findViewById(R.id.tvAnswer);
        TextView arrow = row.findViewById(R.id.tvArrow);
        assertEquals(View.GONE, answer.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("▲", arrow.getText().toString());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals("▼", arrow.getText().toString());
    }

    @Test
    public void noMatchShowsEmptyStateFromFavorites() {
        ViewGroup list = openFaq(R.id.FavoritesFragment);
        View empty = activity().findViewById(R.id.emptyContainer);
        search("签证");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getChildCount());
        search("");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(13, list.getChildCount());
    }
}
