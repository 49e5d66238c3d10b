/*
 * Sends login and register conversion events to the ads convert SDK's ConvertReportHelper, only
 * after privacy consent and only with a non-blank method name. Both methods follow the same
 * gate-then-send steps and catch every Throwable from the SDK, so reporting never throws into the
 * caller. Outcomes are only logged.
 */
package com.velsavik.tuyin.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.velsavik.tuyin.PrivacyConsentManager;

public final class AppConvertReporter {

    private static final String TAG = "Convert:Reporter";

    private AppConvertReporter() {
    }

    public static void reportLogin(Context context, String method) {
        // Consent is checked first, so no SDK call is made before consent, whatever method is
        // given.
        if (!PrivacyConsentManager.hasUserConsented(context)) {
            Log.w(TAG, "skip login event: privacy not consented");
            return;
        }
        if (method == null || method.trim().isEmpty()) {
            Log.w(TAG, "skip login event: empty method");
            return;
        }
        // The trimmed value is what the SDK receives and what is logged, e.g. " phone " is sent as
        // "phone".
        final String safeMethod = method.trim();
        try {
            ConvertReportHelper.onLoginEvent(safeMethod, true);
            Log.i(TAG, "login event sent, method=" + safeMethod);
        } catch (Throwable t) {
            Log.e(TAG, "login event failed, method=" + safeMethod, t);
        }
    }

    public static void reportRegister(Context context, String method) {
        // Same gate order as reportLogin: consent first, then a non-blank method.
        if (!PrivacyConsentManager.hasUserConsented(context)) {
            Log.w(TAG, "skip register event: privacy not consented");
            return;
        }
        if (method == null || method.trim().isEmpty()) {
            Log.w(TAG, "skip register event: empty method");
            return;
        }
        final String safeMethod = method.trim();
        try {
            ConvertReportHelper.onEventRegister(safeMethod, true);
            Log.i(TAG, "register event sent, method=" + safeMethod);
        } catch (Throwable t) {
            Log.e(TAG, "register event failed, method=" + safeMethod, t);
        }
    }
}
