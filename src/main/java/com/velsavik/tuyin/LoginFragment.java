/*
 * Runs the login screen, which offers a one-click login through the phone-number auth SDK and an
 * SMS-code login. Both logins wait until the agreement check passes, and that check stores privacy
 * consent. Network requests run one at a time on ioExecutor and post their results back to the
 * main thread. The main-thread handler also drives the resend countdown and clears sendingCode. On
 * success, both login paths read the reply with parseLoginPayload, store the user id, token and
 * user info in local preferences, report the login, and then pop this screen off the navigation
 * stack.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.velsavik.tuyin.api.AuthApi;
import com.velsavik.tuyin.convert.AppConvertReporter;
import com.velsavik.tuyin.databinding.FragmentLoginBinding;
import com.velsavik.tuyin.ui.UiToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The view binding lives only between onCreateView and onDestroyView, so any callback that can
 * arrive later checks isAdded or binding before it touches the UI.
 */
public class LoginFragment extends Fragment {

    /**
     * Preference file written by saveLoginState, which stores the three keys below on each
     * successful login.
     */
    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_USER_ID = "userId";
    /**
     * These asset pages are handed to the SDK auth page as its two agreement links, while the
     * links on this screen navigate to in-app fragments instead.
     */
    private static final String USER_AGREEMENT_URL = "file:///android_asset/user_agreement_from_uniapp.html";
    private static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy_from_uniapp.html";

    private FragmentLoginBinding binding;
    /**
     * Bound to the main looper, so the countdown ticks and the sendingCode reset run on the same
     * thread as the click handlers that read them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so the code, phone-login and one-click requests run one after
     * another in the order they were submitted. It is shut down in onDestroy rather than
     * onDestroyView, so it survives when only the view is recreated.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    /**
     * Stays null until initOneClickSdk succeeds, and is set back to null when consent or the
     * secret is missing or setup throws. startOneClickLogin retries setup while it is null.
     */
    private PhoneNumberAuthHelper oneClickHelper;
    /**
     * Kept in a field so startOneClickLogin can attach it again, because the cleanup paths detach
     * it with setAuthListener(null).
     */
    private TokenResultListener oneClickTokenListener;

    /**
     * Seconds left before another code may be requested; while it is above zero, sendCode does
     * nothing and the button stays disabled.
     */
    private int countdown = 0;
    /**
     * Holds the pending tick so that onDestroyView can remove it from the handler.
     */
    private Runnable countdownTask;
    /**
     * True from a send-code tap until its answer is handled, so further taps send nothing.
     */
    private boolean sendingCode = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding created here is cleared in onDestroyView, so any code that runs after that
        // point must not assume it exists.
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click listeners are wired first, then syncAgreementState may set up the SDK, and each
        // new view opens on the quick-login section.
        setupClicks();
        syncAgreementState();
        showQuickLogin();
    }

    /**
     * Stops and resets the countdown and closes the auth page before binding is cleared. The
     * loading and countdown helpers return early on a null binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
        // The stopped countdown would otherwise block sendCode on the next view.
        countdown = 0;
        if (oneClickHelper != null) {
            try {
                oneClickHelper.quitLoginPage();
                oneClickHelper.setAuthListener(null);
            } catch (Exception ignored) {
            }
        }
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests and interrupts the running one. This happens once per fragment
        // instance, when the fragment itself is destroyed.
        ioExecutor.shutdownNow();
    }

    private void setupClicks() {
        // The selected state holds the checkbox value, and the tick text is shown only while it is
        // selected. Checking the box stores consent at once, but unchecking it does not revoke
        // stored consent.
        binding.agreementRow.setOnClickListener(v -> {
            binding.agreementCheck.setSelected(!binding.agreementCheck.isSelected());
            binding.agreementCheck.setText(binding.agreementCheck.isSelected() ? "✓" : "");
            if (binding.agreementCheck.isSelected()) {
                persistPrivacyConsent();
            }
        });
        binding.btnNavBack.setOnClickListener(v -> NavHostFragment.findNavController(this).popBackStack());

        binding.btnOneClickLogin.setOnClickListener(v -> {
            // The agreement check runs first so that consent is stored before startOneClickLogin
            // checks the stored flag.
            if (!checkAgreement()) return;
            startOneClickLogin();
        });

        binding.switchToPhone.setOnClickListener(v -> showPhoneLogin());
        binding.btnBackQuick.setOnClickListener(v -> showQuickLogin());
        binding.btnGetCode.setOnClickListener(v -> sendCode());
        binding.btnPhoneLogin.setOnClickListener(v -> {
            if (!checkAgreement()) return;
            // phoneLogin reads these same trimmed fields again, so the values checked here are the
            // ones that get sent.
            String phone = binding.etPhone.getText() == null ? "" : binding.etPhone.getText().toString().trim();
            String code = binding.etCode.getText() == null ? "" : binding.etCode.getText().toString().trim();
            if (!isValidPhone(phone)) {
                UiToast.show(requireContext(), R.string.login_phone_invalid);
                return;
            }
            // Only the length is checked, so any six characters, such as "12ab56", are passed on
            // to the server.
            if (code.length() != 6) {
                UiToast.show(requireContext(), R.string.login_code_invalid);
                return;
            }
            phoneLogin();
        });

        binding.linkUserAgreement.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.action_LoginFragment_to_UserAgreementFragment));
        binding.linkPrivacyPolicy.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.action_LoginFragment_to_PrivacyPolicyFragment));
    }

    /**
     * Switching sections only changes visibility; the typed fields and the countdown carry over.
     */
    private void showQuickLogin() {
        binding.quickLoginSection.setVisibility(View.VISIBLE);
        binding.phoneLoginSection.setVisibility(View.GONE);
    }

    private void showPhoneLogin() {
        binding.quickLoginSection.setVisibility(View.GONE);
        binding.phoneLoginSection.setVisibility(View.VISIBLE);
    }

    private void initOneClickSdk() {
        // The SDK is never set up before consent has been stored, and the helper stays null in
        // that case.
        if (!PrivacyConsentManager.hasUserConsented(requireContext().getApplicationContext())) {
            oneClickHelper = null;
            return;
        }
        // A blank secret leaves the helper null, and startOneClickLogin then shows the
        // secret-missing text.
        String secret = "YOUR_ONE_CLICK_SDK_SECRET".trim();
        if (TextUtils.isEmpty(secret)) {
            oneClickHelper = null;
            return;
        }
        // Throwable is caught so that an SDK load or linkage error also ends with a null helper
        // rather than a crash.
        try {
            oneClickTokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String tokenResult) {
                    handleOneClickSuccess(tokenResult);
                }

                @Override
                public void onTokenFailed(String tokenResult) {
                    handleOneClickFailed(tokenResult);
                }
            };
            // The helper is given the application context, and the listener forwards both token
            // outcomes to handleOneClickSuccess and handleOneClickFailed.
            oneClickHelper = PhoneNumberAuthHelper.getInstance(requireContext().getApplicationContext(), oneClickTokenListener);
            oneClickHelper.getReporter().setLoggerEnable(true);
            oneClickHelper.setAuthSDKInfo(secret);
            // The auth page style is set once per helper from buildOneClickUiConfig.
            oneClickHelper.setAuthUIConfig(buildOneClickUiConfig());
            oneClickHelper.checkEnvAvailable();
            oneClickHelper.expandAuthPageCheckedScope(true);
        } catch (Throwable e) {
            oneClickHelper = null;
        }
    }

    private void startOneClickLogin() {
        if (!PrivacyConsentManager.hasUserConsented(requireContext().getApplicationContext())) {
            UiToast.show(requireContext(), R.string.login_agreement_tip);
            return;
        }
        // Setup is retried lazily here, for example when consent was first given on this screen
        // after onViewCreated had skipped it.
        if (oneClickHelper == null) {
            initOneClickSdk();
        }
        if (oneClickHelper == null) {
            UiToast.show(requireContext(), R.string.login_one_click_secret_missing);
            return;
        }
        // Loading disables the button so a second tap cannot start another token request. The
        // token callbacks or the catch below reset it.
        setOneClickLoading(true);
        try {
            try {
                // Closes any auth page left from an earlier attempt; errors are ignored because
                // there may be no page open.
                oneClickHelper.quitLoginPage();
            } catch (Exception ignored) {
            }
            // The listener is attached again on every attempt, because the cleanup paths detach
            // it.
            oneClickHelper.setAuthListener(oneClickTokenListener);
            // Requests a token with a 5000 ms timeout; the outcome arrives through the listener,
            // not as a return value.
            oneClickHelper.getLoginToken(requireActivity(), ONE_CLICK_TIMEOUT_MS);
        } catch (Throwable e) {
            setOneClickLoading(false);
            UiToast.show(requireContext(), R.string.login_one_click_failed);
        }
    }

    private void setOneClickLoading(boolean show) {
        // Guarded because SDK and network callbacks can arrive after onDestroyView has cleared the
        // binding.
        if (binding == null) return;
        binding.btnOneClickLogin.setEnabled(!show);
        binding.btnOneClickLogin.setAlpha(show ? 0.7f : 1f);
    }

    /**
     * Every UI change here goes through runOnUiThread, so it does not matter which thread the SDK
     * calls back on. On ONE_CLICK_CODE_SUCCESS with a token, the server login takes over and
     * resets loading itself. The auth page opening changes nothing. Any other code shows msg, else
     * the code, else the default text.
     */
    private void handleOneClickSuccess(String tokenResult) {
        // Drops callbacks that arrive after the fragment has left its activity, where
        // requireActivity would throw.
        if (!isAdded()) return;
        try {
            TokenRet ret = TokenRet.fromJson(tokenResult);
            if (ret == null) {
                throw new IllegalStateException("login payload missing userId or token");
            }
            // The auth page is open: loading stays until its token or a failure arrives.
            if (ONE_CLICK_CODE_AUTH_PAGE_SHOWN.equals(ret.getCode())) {
                return;
            }
            if (ONE_CLICK_CODE_SUCCESS.equals(ret.getCode())) {
                // firstNonEmpty also rejects a blank token or the literal text "null", and both of
                // those take the failure toast below.
                String authToken = firstNonEmpty(ret.getToken());
                if (authToken.isEmpty()) {
                    requireActivity().runOnUiThread(() -> {
                        setOneClickLoading(false);
                        UiToast.show(requireContext(), R.string.login_one_click_failed);
                    });
                    return;
                }
                oneClickLogin(authToken);
                return;
            }
            requireActivity().runOnUiThread(() -> {
                setOneClickLoading(false);
                // Example: with msg blank and code "E1", the toast shows "E1"; only when both are
                // empty does the default text appear.
                String message = firstNonEmpty(ret.getMsg(), ret.getCode());
                if (message.isEmpty()) {
                    message = getString(R.string.login_one_click_failed);
                }
                UiToast.show(requireContext(), message);
            });
        } catch (Exception e) {
            // A parse error or a null parse result both end with the default failure text.
            requireActivity().runOnUiThread(() -> {
                setOneClickLoading(false);
                UiToast.show(requireContext(), R.string.login_one_click_failed);
            });
        }
    }

    /**
     * Failure callback: it always resets loading and closes the auth page first. It then shows msg
     * or the default text, except for code "700000", which shows nothing.
     */
    private void handleOneClickFailed(String tokenResult) {
        if (!isAdded()) return;
        try {
            TokenRet ret = TokenRet.fromJson(tokenResult);
            requireActivity().runOnUiThread(() -> {
                clearOneClickAuthPageState();
                String code = ret == null ? "" : firstNonEmpty(ret.getCode());
                if ("700000".equals(code)) {
                    return;
                }
                // Unlike the success path, this path never falls back to showing the code itself.
                String message = ret == null ? "" : firstNonEmpty(ret.getMsg());
                if (message.isEmpty()) {
                    message = getString(R.string.login_one_click_failed);
                }
                UiToast.show(requireContext(), message);
            });
        } catch (Exception e) {
            requireActivity().runOnUiThread(() -> {
                clearOneClickAuthPageState();
                UiToast.show(requireContext(), R.string.login_one_click_failed);
            });
        }
    }

    /** 重置加载状态并关闭一键登录授权页 */
    private void clearOneClickAuthPageState() {
        setOneClickLoading(false);
        if (oneClickHelper != null) {
            try {
                oneClickHelper.quitLoginPage();
                oneClickHelper.setAuthListener(null);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Trades the SDK token for a server login on ioExecutor. The payload must contain a user id
     * (userId, else id) and a token, and if either is missing the call fails the same way as a
     * network error.
     */
    private void oneClickLogin(String accessToken) {
        ioExecutor.execute(() -> {
            try {
                JSONObject data = new JSONObject();
                data.put("accessToken", accessToken);
                data.put("platform", "android");
                String json = AuthApi.oneClickLogin(data);
                JSONObject payload = parseLoginPayload(json);
                // userId takes priority over id. For example, {"id":7,"token":"t"} gives userId
                // "7", because optString converts the number to text.
                String userId = firstNonEmpty(payload.optString("userId"), payload.optString("id"));
                String token = firstNonEmpty(payload.optString("token"));
                if (userId.isEmpty() || token.isEmpty()) {
                    throw new IllegalStateException("one-click login payload invalid");
                }
                // The last argument is the fallback, so with no name field the stored nickname is
                // the default string.
                String nickname = firstNonEmpty(
                        payload.optString("nickname"),
                        payload.optString("nickName"),
                        payload.optString("name"),
                        getString(R.string.mine_default_nickname)
                );
                // The phone number comes only from the payload here, unlike phoneLogin, which
                // stores the number the user typed.
                String phone = firstNonEmpty(payload.optString("phone"), payload.optString("mobile"));
                // Saved before the isAdded check, so the login is kept even if the screen is gone
                // when the reply arrives.
                saveLoginState(userId, token, nickname, phone);
                reportAppConvertEvents(payload, "one_click");
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        setOneClickLoading(false);
                        try {
                            oneClickHelper.quitLoginPage();
                            oneClickHelper.setAuthListener(null);
                        } catch (Exception ignored) {
                        }
                        UiToast.show(requireContext(), R.string.login_success);
                        NavHostFragment.findNavController(this).popBackStack();
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        setOneClickLoading(false);
                        try {
                            oneClickHelper.quitLoginPage();
                            oneClickHelper.setAuthListener(null);
                        } catch (Exception ignored) {
                        }
                        // The toast text is derived from the exception by extractErrorMessage.
                        UiToast.show(requireContext(), extractErrorMessage(e));
                    });
                }
            }
        });
    }

    /**
     * Builds the SDK auth page style: the sizes and offsets are plain numbers passed to the
     * builder, the login button gets a rounded GradientDrawable, and the page's agreement box
     * starts unchecked.
     */
    private AuthUIConfig buildOneClickUiConfig() {
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(Color.parseColor("#FFE44D"));
        // Converted through dp because the GradientDrawable corner radius is set in pixels.
        buttonBg.setCornerRadius(dp(4));

        return new AuthUIConfig.Builder()
                .setStatusBarColor(Color.parseColor("#FFD600"))
                .setNavColor(Color.parseColor("#FFD600"))
                .setNavText(getString(R.string.login_one_click_title))
                .setNavTextColor(Color.parseColor("#333333"))
                .setNavTextSizeDp(18)
                .setNavReturnImgPath("authsdk_return_bg")
                .setPageBackgroundDrawable(requireContext().getDrawable(R.drawable.bg_login_auth_page))
                .setLogoHidden(false)
                .setLogoImgPath("ic_launcher_foreground")
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(120)
                .setSloganHidden(false)
                .setSloganText(getString(R.string.login_slogan))
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSloganTextSizeDp(13)
                .setSloganOffsetY(210)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumberSizeDp(22)
                .setNumFieldOffsetY(255)
                .setLogBtnText(getString(R.string.login_one_click))
                .setLogBtnTextColor(Color.parseColor("#333333"))
                .setLogBtnTextSizeDp(16)
                .setLogBtnHeight(46)
                .setLogBtnMarginLeftAndRight(32)
                .setLogBtnOffsetY(320)
                .setLogBtnBackgroundDrawable(buttonBg)
                .setSwitchAccText(getString(R.string.login_other_way))
                .setSwitchAccTextColor(Color.parseColor("#999999"))
                .setSwitchAccTextSizeDp(14)
                .setSwitchOffsetY(380)
                .setCheckboxHidden(false)
                .setCheckBoxWidth(18)
                .setCheckBoxHeight(18)
                .setPrivacyTextSizeDp(12)
                .setPrivacyMargin(6)
                .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetY_B(24)
                .setPrivacyBefore(getString(R.string.login_agreement_prefix))
                .setAppPrivacyOne(getString(R.string.login_user_agreement), USER_AGREEMENT_URL)
                .setAppPrivacyTwo(getString(R.string.login_privacy_policy), PRIVACY_POLICY_URL)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#2F6BD6"))
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setPrivacyState(false)
                .create();
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 4 dp
     * at density 2.625 is 10.5, which becomes 10 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, requireContext().getResources().getDisplayMetrics());
    }

    /**
     * Gate for both login buttons: while the box is unchecked it shows the tip and returns false.
     * Otherwise it stores consent, even if consent was already stored, and returns true.
     */
    private boolean checkAgreement() {
        if (!binding.agreementCheck.isSelected()) {
            UiToast.show(requireContext(), R.string.login_agreement_tip);
            return false;
        }
        persistPrivacyConsent();
        return true;
    }

    /**
     * The box always starts unchecked on a new view, even when consent is stored; stored consent
     * only decides whether the SDK is set up right away.
     */
    private void syncAgreementState() {
        binding.agreementCheck.setSelected(false);
        binding.agreementCheck.setText("");
        if (PrivacyConsentManager.hasUserConsented(requireContext().getApplicationContext())) {
            initOneClickSdk();
        }
    }

    /**
     * Stores consent. When the application is a TuyinApplication, it also runs that class's
     * consent-gated reporting and setup; any other application class only gets the stored flag.
     */
    private void persistPrivacyConsent() {
        PrivacyConsentManager.setUserConsented(requireContext().getApplicationContext(), true);
        if (getActivity() != null && getActivity().getApplication() instanceof TuyinApplication) {
            ((TuyinApplication) getActivity().getApplication()).reportActivationIfConsented();
            ((TuyinApplication) getActivity().getApplication()).initAppConvertIfConsented();
        }
    }

    private void sendCode() {
        String phone = binding.etPhone.getText() == null ? "" : binding.etPhone.getText().toString().trim();
        if (!isValidPhone(phone)) {
            UiToast.show(requireContext(), R.string.login_phone_invalid);
            return;
        }
        // Validation runs before this guard, so an invalid number still shows the tip during a
        // countdown or while a request is pending.
        if (countdown > 0 || sendingCode) return;
        sendingCode = true;
        ioExecutor.execute(() -> {
            try {
                JSONObject data = new JSONObject();
                data.put("phone", phone);
                String response = AuthApi.sendCode(data);
                // Shows message, else msg, from the reply, and falls back to the code-sent text
                // when neither is present.
                String message = extractMessage(response, getString(R.string.login_code_sent));
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        // The countdown starts only after a successful reply, so a failed request
                        // leaves the button usable at once.
                        startCountdown();
                        UiToast.show(requireContext(), message);
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() ->
                            UiToast.show(requireContext(), extractErrorMessage(e)));
                }
            } finally {
                // Cleared on the main thread after the posted answer, once the countdown runs.
                handler.post(() -> sendingCode = false);
            }
        });
    }

    /**
     * While the countdown runs, the button shows the seconds left and is disabled and dimmed; for
     * example, countdown 42 is formatted into login_code_countdown. At zero it gets its normal
     * label back and is enabled.
     */
    private void updateCodeButton() {
        if (binding == null) return;
        if (countdown > 0) {
            binding.btnGetCode.setText(getString(R.string.login_code_countdown, countdown));
            binding.btnGetCode.setEnabled(false);
            binding.btnGetCode.setAlpha(0.6f);
        } else {
            binding.btnGetCode.setText(getString(R.string.login_get_code));
            binding.btnGetCode.setEnabled(true);
            binding.btnGetCode.setAlpha(1f);
        }
    }

    /**
     * Counts from 60 to 0 with one tick per second: tick n sets countdown to 60 minus n. On the
     * sixtieth tick the button resets and no further tick is posted.
     */
    private void startCountdown() {
        countdown = 60;
        updateCodeButton();
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdown--;
                updateCodeButton();
                if (countdown > 0) {
                    // The task reposts itself, so countdownTask is always the pending one that
                    // onDestroyView removes.
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        handler.postDelayed(countdownTask, 1000L);
    }

    /**
     * Accepts 11 digits that start with 1 followed by a digit from 3 to 9. For example,
     * "13000000000" passes, while "12000000000" and "1300000000" fail.
     */
    private boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * The button is disabled before the request and enabled again on either outcome, provided the
     * view still exists.
     */
    private void phoneLogin() {
        String phone = binding.etPhone.getText() == null ? "" : binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText() == null ? "" : binding.etCode.getText().toString().trim();
        binding.btnPhoneLogin.setEnabled(false);
        binding.btnPhoneLogin.setAlpha(0.7f);
        ioExecutor.execute(() -> {
            try {
                JSONObject data = new JSONObject();
                data.put("phone", phone);
                data.put("code", code);
                String json = AuthApi.phoneLogin(data);
                JSONObject payload = parseLoginPayload(json);
                String userId = firstNonEmpty(payload.optString("userId"), payload.optString("id"));
                String token = firstNonEmpty(payload.optString("token"));
                if (userId.isEmpty() || token.isEmpty()) {
                    throw new IllegalStateException("login payload missing userId or token");
                }
                String nickname = firstNonEmpty(
                        payload.optString("nickname"),
                        payload.optString("nickName"),
                        payload.optString("name"),
                        getString(R.string.mine_default_nickname)
                );
                // Stores the number the user typed, not a number from the payload.
                saveLoginState(userId, token, nickname, phone);
                reportAppConvertEvents(payload, "sms_code");
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        // The view can be destroyed while the request runs; the login is saved.
                        if (binding == null) return;
                        binding.btnPhoneLogin.setEnabled(true);
                        binding.btnPhoneLogin.setAlpha(1f);
                        UiToast.show(requireContext(), R.string.login_success);
                        NavHostFragment.findNavController(this).popBackStack();
                    });
                }
            } catch (Exception e) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        if (binding == null) return;
                        binding.btnPhoneLogin.setEnabled(true);
                        binding.btnPhoneLogin.setAlpha(1f);
                        UiToast.show(requireContext(), extractErrorMessage(e));
                    });
                }
            }
        });
    }

    /**
     * Unwraps a "data" object when one is present, so both {"data":{...}} and a flat object yield
     * the fields. If data is not an object, the root is used. Invalid JSON throws, and the callers
     * report that as a failure.
     */
    private JSONObject parseLoginPayload(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        if (root.optJSONObject("data") != null) {
            return root.optJSONObject("data");
        }
        return root;
    }

    /**
     * userId and token go in one apply and userInfo in a second one.
     */
    private void saveLoginState(String userId, String token, String nickname, String phone) throws Exception {
        // Called from the worker thread; apply updates the in-memory values at once and writes to
        // disk later.
        SharedPreferences prefs = requireContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_TOKEN, token)
                .apply();

        // The phone key is left out when the phone is blank, so userInfo can hold only id and
        // nickname.
        JSONObject userInfo = new JSONObject();
        userInfo.put("id", userId);
        userInfo.put("nickname", nickname);
        if (!TextUtils.isEmpty(phone)) {
            userInfo.put("phone", phone);
        }
        prefs.edit().putString(KEY_USER_INFO, userInfo.toString()).apply();
    }

    /**
     * A login event is reported on every success, and a register event only when the payload marks
     * a new user. The source is "one_click" or "sms_code".
     */
    private void reportAppConvertEvents(JSONObject payload, String source) {
        AppConvertReporter.reportLogin(requireContext().getApplicationContext(), source);
        if (isRegisterUser(payload)) {
            AppConvertReporter.reportRegister(requireContext().getApplicationContext(), source);
        }
    }

    /**
     * Any one of the four flag names, when true, counts as a new user.
     */
    private boolean isRegisterUser(JSONObject payload) {
        if (payload == null) return false;
        return readBoolean(payload, "isNewUser")
                || readBoolean(payload, "newUser")
                || readBoolean(payload, "isRegister")
                || readBoolean(payload, "registered");
    }

    /**
     * Accepts true, a number whose intValue is 1, or the strings "1" or "true" in any case. For
     * example, 1.9 truncates to 1 and counts, while "yes" and 2 do not.
     */
    private boolean readBoolean(JSONObject payload, String key) {
        if (payload == null || key == null || !payload.has(key)) return false;
        Object value = payload.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        return false;
    }

    /**
     * Timeout passed to getLoginToken.
     */
    private static final int ONE_CLICK_TIMEOUT_MS = 5000;
    /**
     * Result codes compared with TokenRet.getCode in handleOneClickSuccess.
     */
    private static final String ONE_CLICK_CODE_SUCCESS = "600000";
    private static final String ONE_CLICK_CODE_AUTH_PAGE_SHOWN = "600001";

    /**
     * Returns message, else msg, else the fallback. Invalid JSON also returns the fallback, so a
     * reply that is not JSON still shows the default text.
     */
    private String extractMessage(String json, String fallback) {
        try {
            JSONObject root = new JSONObject(json);
            String message = firstNonEmpty(root.optString("message"), root.optString("msg"));
            if (!message.isEmpty()) {
                return message;
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /**
     * Parses the text after the first colon as JSON and returns its message, msg or error. For
     * example, "HTTP 400: {"msg":"bad code"}" gives "bad code". When nothing parses, the whole
     * exception message is returned, and a null or blank message gives the default failure text.
     */
    private String extractErrorMessage(Exception e) {
        String message = e.getMessage();
        if (message == null || message.trim().isEmpty()) {
            return getString(R.string.login_request_failed);
        }
        int idx = message.indexOf(':');
        // A colon at the very end leaves nothing to parse, so the raw message is used.
        if (idx >= 0 && idx + 1 < message.length()) {
            String json = message.substring(idx + 1).trim();
            try {
                JSONObject root = new JSONObject(json);
                String parsed = firstNonEmpty(
                        root.optString("message"),
                        root.optString("msg"),
                        root.optString("error")
                );
                if (!parsed.isEmpty()) {
                    return parsed;
                }
            } catch (Exception ignored) {
            }
        }
        return message;
    }

    /**
     * Returns the first value, trimmed, that is not null, blank or the word "null" in any case.
     * For example, (" null ", " Ann ") gives "Ann", and no match gives "". The "null" check
     * catches the text that a JSON null can turn into through optString.
     */
    private String firstNonEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim())) {
                return value.trim();
            }
        }
        return "";
    }
}
