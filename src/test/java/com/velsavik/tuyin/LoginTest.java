/*
 * Exercises phone and one-click login reached from the Mine tab, plus the agreement links. Each
 * test checks the result in the app's local preferences, in the conversion events
 * ConvertReportHelper recorded and in the navigation destination. The static helpers take an
 * AppTestBase so other test classes can reuse them, and they must run in order: openMine, then
 * toLogin, then the form. Login answers arrive asynchronously, so tests wait on a toast or a
 * destination before asserting.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** J12–J14: phone and one-click login from Mine, the agreement row and its links. */
public class LoginTest extends AppTestBase {

    /** Starts the app with consent and taps the Mine tab. */
    static void openMine(AppTestBase t) {
        t.launch(true);
        // The clickable view carrying the Mine destination's id is tapped to switch tabs.
        t.activity().findViewById(R.id.MineFragment).performClick();
        t.idle();
    }

    /** From Mine's guest view, taps 登录 / 注册 as a user does. */
    static View toLogin(AppTestBase t) {
        t.activity().findViewById(R.id.btnGoLogin).performClick();
        t.idle();
        assertEquals(R.id.LoginFragment, t.currentDestination());
        // Returns the whole window's decor view, so callers can find any view of the login screen
        // in it.
        return t.activity().getWindow().getDecorView();
    }

    /** From Mine's guest view, signs in through the phone form with the server's code. */
    static void phoneLogin(AppTestBase t, String phone) {
        toLogin(t);
        t.loginThroughUi(phone);
        t.waitUntil("back on Mine", () -> t.currentDestination() == R.id.MineFragment);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file name must match the one the app writes the login into.
     */
    private SharedPreferences prefs() {
        return app().getSharedPreferences("tuyin_local", 0);
    }

    /** The last two conversion events the SDK stand-in recorded. */
    private static List<String> lastEvents() {
        List<String> all = ConvertReportHelper.events();
        // Needs at least two recorded events; the pair is compared in order, login before
        // register.
        return all.subList(all.size() - 2, all.size());
    }

    @Test
    public void phoneLoginLandsLoggedInOnMine() throws Exception {
        openMine(this);
        phoneLogin(this, "13812345678");
        assertEquals("登录成功", lastToast());
        // The nickname is 旅友 followed by the phone's last four digits: 13812345678 gives 旅友5678.
        assertTrue(hasText(activity(), "旅友5678"));
        assertEquals("10001", prefs().getString("userId", null));
        assertFalse(prefs().getString("userToken", "").isEmpty());
        assertEquals("13812345678", new JSONObject(prefs().getString("userInfo", "{}")).getString("phone"));
        // A first login of this number reports both a login and a register event, each tagged with
        // the login method.
        assertEquals(List.of("login:sms_code", "register:sms_code"), lastEvents());
    }

    @Test
    public void oneClickLoginLandsLoggedIn() throws Exception {
        System.setProperty("tuyin.oneclick.phone", "13900001111");
        try {
            openMine(this);
            View root = toLogin(this);
            root.findViewById(R.id.agreementRow).performClick();
            root.findViewById(R.id.btnOneClickLogin).performClick();
            waitUntil("back on Mine", () -> currentDestination() == R.id.MineFragment);
            assertEquals("登录成功", lastToast());
            assertTrue(hasText(activity(), "旅友1111"));
            assertEquals("13900001111", new JSONObject(prefs().getString("userInfo", "{}")).getString("phone"));
            assertEquals(List.of("login:one_click", "register:one_click"), lastEvents());
        } finally {
            // Cleared in finally so the number set for one-click login does not reach later tests.
            System.clearProperty("tuyin.oneclick.phone");
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        openMine(this);
        View root = toLogin(this);
        root.findViewById(R.id.linkUserAgreement).performClick();
        idle();
        assertEquals(R.id.UserAgreementFragment, currentDestination());
        // Back returns to the login form, whose privacy link is then found in the current
        // activity.
        activity().onBackPressed();
        idle();
        activity().findViewById(R.id.linkPrivacyPolicy).performClick();
        idle();
        assertEquals(R.id.PrivacyPolicyFragment, currentDestination());
    }

    @Test
    public void leavingForTheAgreementKeepsCodeAndLoginWorking() {
        openMine(this);
        toLogin(this);
        loginFormUpTo("13812345678");
        waitForToast("验证码已发送");
        activity().findViewById(R.id.linkUserAgreement).performClick();
        idle();
        activity().onBackPressed();
        idle();
        // The countdown stopped with the old view, so a code can be asked for again.
        TextView getCode = loginFormUpTo("13812345678");
        // Reading 60 seconds again shows a countdown started by this new tap, not the earlier one
        // carried over.
        waitUntil("new countdown", () -> "60秒后重新获取".equals(getCode.getText().toString()));
        // The login answered just after the agreement page replaced the form is kept.
        ((TextView) activity().findViewById(R.id.etCode)).setText(server.lastCode("13812345678"));
        tapBeforeAnswerShows(() -> activity().findViewById(R.id.btnPhoneLogin).performClick(),
                () -> activity().findViewById(R.id.linkUserAgreement).performClick());
        // The agreement page stays on screen, yet the wait below still needs user id 10001 saved
        // from the login answer.
        assertEquals(R.id.UserAgreementFragment, currentDestination());
        waitUntil("login saved", () -> "10001".equals(prefs().getString("userId", null)));
    }

    /** On the login screen, opens the phone form, agrees, types phone and taps 获取验证码. */
    private TextView loginFormUpTo(String phone) {
        activity().findViewById(R.id.switchToPhone).performClick();
        View row = activity().findViewById(R.id.agreementRow);
        // Taps the row only when the agreement is not already selected, so a second call does not
        // tap it again.
        if (!((TextView) activity().findViewById(R.id.agreementCheck)).isSelected()) {
            row.performClick();
        }
        ((TextView) activity().findViewById(R.id.etPhone)).setText(phone);
        TextView getCode = activity().findViewById(R.id.btnGetCode);
        getCode.performClick();
        return getCode;
    }

    @Test
    public void formChecksCountdownAndWrongCode() {
        openMine(this);
        View root = toLogin(this);
        root.findViewById(R.id.switchToPhone).performClick();
        root.findViewById(R.id.btnPhoneLogin).performClick();
        // Without the agreement ticked, login stops at this toast before the number or code is
        // checked.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", lastToast());
        root.findViewById(R.id.agreementRow).performClick();
        EditText phone = root.findViewById(R.id.etPhone);
        EditText code = root.findViewById(R.id.etCode);
        TextView getCode = root.findViewById(R.id.btnGetCode);
        phone.setText("12812345678");
        getCode.performClick();
        // A number starting with 12 is refused before any code is requested.
        assertEquals("请输入正确的手机号", lastToast());
        phone.setText("13812345678");
        // A second tap before the answer sends nothing more, so one countdown runs.
        getCode.performClick();
        getCode.performClick();
        waitForToast("验证码已发送");
        settle();
        // Only one countdown may be running: it reads 60 now and 59 after one second of looper
        // time.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", getCode.getText().toString());
        code.setText("12345");
        root.findViewById(R.id.btnPhoneLogin).performClick();
        assertEquals("请输入6位验证码", lastToast());
        // One more than the server's last code, wrapped at one million and padded to six digits,
        // so it always differs: 123456 gives 123457 and 999999 gives 000000.
        code.setText(String.format("%06d", (Integer.parseInt(server.lastCode("13812345678")) + 1) % 1000000));
        root.findViewById(R.id.btnPhoneLogin).performClick();
        waitForToast("验证码错误");
        assertEquals(R.id.LoginFragment, currentDestination());
        // A wrong code leaves the user on the login screen with no user id saved.
        assertNull(prefs().getString("userId", null));
        // Sixty more one-second steps, sixty-one seconds in all, run the countdown out so the
        // button returns to its first text and is enabled again.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }
}
