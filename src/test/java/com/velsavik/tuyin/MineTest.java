/*
 * Checks the Mine tab in its guest and logged-in states, reusing LoginTest's helpers to open it
 * and sign in. Each tap runs the main looper afterwards, so navigation and dialogs are in place
 * before assertions read the current destination or the latest dialog from ShadowDialog. Local
 * state is read from the same preferences file the login writes, and conversion events from
 * ConvertReportHelper.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J15–J16: Mine's guest and logged-in views, menu, contact sheet, clear cache, logout, delete. */
public class MineTest extends AppTestBase {

    /**
     * Mode 0 is MODE_PRIVATE, the same file LoginTest reads.
     */
    private SharedPreferences prefs() {
        return app().getSharedPreferences("tuyin_local", 0);
    }

    private View view(int id) {
        return activity().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the button, confirms the dialog it shows with its positive button. */
    private void confirm(int button) {
        tap(button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void guestViewThenLoggedInViewAfterLogin() {
        LoginTest.openMine(this);
        assertTrue(view(R.id.btnGoLogin).isShown());
        // The guest view already offers the FAQ, support and privacy entries while the logged-in
        // container stays hidden.
        assertTrue(hasText(activity(), "常见问题") && hasText(activity(), "联系客服") && hasText(activity(), "隐私政策"));
        assertFalse(view(R.id.loggedInContainer).isShown());
        LoginTest.phoneLogin(this, "13812345678");
        assertTrue(hasText(activity(), "旅友5678"));
        // After login the same screen shows the nickname and the server's user id 10001.
        assertTrue(hasText(activity(), "ID：10001"));
        assertFalse(view(R.id.btnGoLogin).isShown());
    }

    @Test
    public void menuButtonsReachTheirPages() {
        LoginTest.openMine(this);
        // The public footprint row is hidden in both states; its guard sends a guest to login.
        tap(R.id.btnFootprintPublic);
        assertEquals(R.id.LoginFragment, currentDestination());
        nav().popBackStack();
        idle();
        // Each pair is a button and the destination it must open; popping back after each keeps
        // the next tap on Mine.
        int[][] pairs = {{R.id.btnFaqPublic, R.id.FaqFragment}, {R.id.btnPrivacyPublic, R.id.PrivacyPolicyFragment}};
        for (int[] p : pairs) {
            tap(p[0]);
            assertEquals(p[1], currentDestination());
            nav().popBackStack();
            idle();
        }
        LoginTest.phoneLogin(this, "13812345678");
        pairs = new int[][] {{R.id.btnFootprint, R.id.FootprintMapFragment},
                {R.id.btnTripPlanner, R.id.TripPlannerFragment}, {R.id.btnTripDrafts, R.id.TripDraftsFragment},
                {R.id.btnFavorites, R.id.FavoritesFragment}, {R.id.btnVisitHistory, R.id.VisitHistoryFragment},
                {R.id.btnFaq, R.id.FaqFragment}, {R.id.btnPrivacy, R.id.PrivacyPolicyFragment}};
        for (int[] p : pairs) {
            tap(p[0]);
            assertEquals(p[1], currentDestination());
            nav().popBackStack();
            idle();
            // Checked after every pop, so a button that stacked two screens would fail here.
            assertEquals(R.id.MineFragment, currentDestination());
        }
    }

    @Test
    public void contactSheetDialsCopiesAndCloses() {
        LoginTest.openMine(this);
        tap(R.id.btnSupportPublic);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.itemCallPhone).performClick();
        idle();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling passes the number as a tel: URI in an ACTION_DIAL intent, and the sheet is
        // dismissed afterwards.
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(sheet.isShowing());

        tap(R.id.btnSupportPublic);
        ShadowDialog.getLatestDialog().findViewById(R.id.itemCopyEmail).performClick();
        idle();
        // Copying puts the support address on the primary clip as its first item.
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱已复制", lastToast());

        tap(R.id.btnSupportPublic);
        // The latest dialog is fetched again after this tap before its close button is pressed.
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnCloseContactDialog).performClick();
        idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void logoutShowsGuestAndClearCacheKeepsLogin() {
        LoginTest.openMine(this);
        LoginTest.phoneLogin(this, "13812345678");
        confirm(R.id.btnLogout);
        assertEquals("已退出登录", lastToast());
        // Logout removes both the user id and the token.
        assertNull(prefs().getString("userId", null));
        assertNull(prefs().getString("userToken", null));
        assertTrue(view(R.id.btnGoLogin).isShown());

        // Signing in again is a login of a known user: no register event.
        int n = ConvertReportHelper.events().size();
        LoginTest.phoneLogin(this, "13812345678");
        List<String> events = ConvertReportHelper.events();
        assertEquals(List.of("login:sms_code"), events.subList(n, events.size()));

        tap(R.id.btnClearCache);
        // Clearing the cache keeps the login: the user id and nickname remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmClearCache).performClick();
        idle();
        assertEquals("缓存已清除", lastToast());
        assertEquals("10001", prefs().getString("userId", null));
        assertTrue(hasText(activity(), "旅友5678"));
    }

    @Test
    public void deleteAccountClearsAllLocalData() {
        LoginTest.openMine(this);
        LoginTest.phoneLogin(this, "13812345678");
        confirm(R.id.btnDeleteAccount);
        assertEquals("账号已注销", lastToast());
        // Deleting the account empties the whole preferences file, not only the login keys.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(view(R.id.btnGoLogin).isShown());
    }
}
