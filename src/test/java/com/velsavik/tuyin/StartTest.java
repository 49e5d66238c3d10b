/*
 * Robolectric tests of start-up and of the nav graph. The first launches with launch(false) and
 * checks the home destination, the visible bottom bar, the consent dialog and that no consent is
 * stored. The second launches with launch(true), navigates to each listed page in turn, and checks
 * that the bar and its divider are GONE on the pages listed in fullScreen and VISIBLE elsewhere.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: the app starts on the home tab with the bottom bar and, without consent, the dialog. */
public class StartTest extends AppTestBase {
    @Test
    public void startShowsHomeBottomBarAndConsentDialog() {
        MainActivity activity = launch(false);
        assertEquals(R.id.FirstFragment, currentDestination());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_nav).getVisibility());
        // getLatestDialog gives the most recently created dialog, so this only passes if the
        // consent dialog is the last one opened during start-up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnPrivacyAgree));
        assertFalse(PrivacyConsentManager.hasUserConsented(activity));
    }

    /**
     * Every page of the nav graph inflates (logged out, two of them hand over to Login); the bar
     * hides on the six full-screen pages.
     */
    @Test
    public void everyDestinationOpens() {
        MainActivity activity = launch(true);
        int[] pages = {R.id.SecondFragment, R.id.FavoritesFragment, R.id.MineFragment,
                R.id.TripDraftsFragment, R.id.VisitHistoryFragment, R.id.FootprintMapFragment,
                R.id.GuideDetailFragment, R.id.LoginFragment, R.id.FaqFragment,
                R.id.UserAgreementFragment, R.id.PrivacyPolicyFragment, R.id.TripPlannerFragment};
        List<Integer> fullScreen = Arrays.asList(R.id.GuideDetailFragment, R.id.LoginFragment,
                R.id.FaqFragment, R.id.UserAgreementFragment, R.id.PrivacyPolicyFragment, R.id.TripPlannerFragment);
        for (int id : pages) {
            nav().navigate(id);
            idle();
            int shown = currentDestination();
            // A login-guarded page may redirect, so either the requested id or Login is accepted.
            assertTrue(shown == id || shown == R.id.LoginFragment);
            // Visibility is keyed on the page actually shown, not the one requested. For example,
            // a redirect to Login expects GONE even when the requested page would keep the bar.
            int expected = fullScreen.contains(shown) ? View.GONE : View.VISIBLE;
            assertEquals(expected, activity.findViewById(R.id.bottom_nav).getVisibility());
            assertEquals(expected, activity.findViewById(R.id.bottom_nav_divider).getVisibility());
        }
    }
}
