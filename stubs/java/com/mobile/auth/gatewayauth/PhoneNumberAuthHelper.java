/*
 * Stand-in for the one-click sign-in SDK (not served from any registry), a plain replacement of a
 * sign-in service: only the members the app calls. It shows no auth page and asks no carrier.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in "device" reports the phone number in the system property tuyin.oneclick.phone
 * (default 13800138000); getLoginToken answers code 600000 with the token "oneclick-" + that
 * number, which the backend stand-in's /auth/one-click-login signs in.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void quitLoginPage() {
    }

    public void getLoginToken(Context context, int timeoutMs) {
        TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", CODE_SUCCESS);
            ret.put("msg", "");
            ret.put("token", "oneclick-" + System.getProperty("tuyin.oneclick.phone", "13800138000"));
            target.onTokenSuccess(ret.toString());
        } catch (JSONException e) {
            target.onTokenFailed("{\"code\":\"600011\",\"msg\":\"" + e.getMessage() + "\"}");
        }
    }
}
