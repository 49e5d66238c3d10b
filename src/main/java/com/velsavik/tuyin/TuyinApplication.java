/*
 * Once the user has given privacy consent, this sets up the BDConvert conversion SDK and sends a
 * one-time activation report with device identifiers on a background thread. onCreate runs setup
 * first and then the report. reportActivationIfConsented also runs setup itself, so the SDK is set
 * up before any report goes out. Both steps are guarded by volatile flags. activationReported is
 * set before the async upload and reset if the upload fails, so a later call can report again. The
 * OAID is polled at intervals, and the Android ID is used when no OAID turns up.
 */
package com.velsavik.tuyin;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.velsavik.tuyin.api.ActiveApi;
import com.velsavik.tuyin.convert.OaidProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class TuyinApplication extends Application {

    private static final String TAG = "Convert:AppInit";
    /**
     * With the interval below, waitForOaid waits at most 8 × 500 ms = 4 s after the first empty
     * read before giving up.
     */
    private static final int OAID_MAX_RETRY = 8;
    private static final long OAID_RETRY_INTERVAL_MS = 500L;

    private volatile boolean appConvertInitialized = false;
    private volatile boolean activationReported = false;
    /**
     * A single thread runs the report tasks one at a time, and waitForOaid's sleeps happen here
     * rather than on the main thread.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        initAppConvertIfConsented();
        reportActivationIfConsented();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // shutdownNow interrupts a report that is still sleeping in waitForOaid, which then
        // returns an empty OAID.
        ioExecutor.shutdownNow();
    }

    public void initAppConvertIfConsented() {
        // The flag is set only after init returns, so if init threw, a later call tries again.
        if (PrivacyConsentManager.hasUserConsented(this) && !appConvertInitialized) {
            initAppConvert();
        }
    }

    public void reportActivationIfConsented() {
        if (!PrivacyConsentManager.hasUserConsented(this)) {
            return;
        }
        // Without this early return, each call would queue another upload.
        if (activationReported) {
            return;
        }
        initAppConvertIfConsented();
        // The flag is set before the task runs, so a second call while an upload is pending
        // returns early.
        activationReported = true;
        reportActivation();
    }

    private void initAppConvert() {
        try {
            BDConvertConfig config = new BDConvertConfig();
            config.setEnableLog(false);
            config.setAutoSendLaunchEvent(true);
            config.setPlaySessionEnable(true);
            config.setEnableIPFetch(true);
            config.setLifecycleCallback(new BDConvertLifecycleCallback() {
                @Override
                public void onInitSuccess() {
                    Log.i(TAG, "BDConvert init success");
                }

                @Override
                public void onInitFailure(int code, Throwable error) {
                    Log.e(TAG, "BDConvert init failure, code=" + code, error);
                }

                @Override
                public void onEventSendSuccess(String event, String logId) {
                    Log.i(TAG, "event success, name=" + event + ", id=" + logId);
                }

                @Override
                public void onEventSendFailure(String event, int code, String msg, Throwable error) {
                    Log.e(TAG, "event failure, name=" + event + ", code=" + code + ", msg=" + msg, error);
                }

                @Override
                public void onOtherError(int code, Throwable error) {
                    Log.e(TAG, "other error, code=" + code, error);
                }
            });
            BDConvert.INSTANCE.init(this, config);
            appConvertInitialized = true;
        } catch (Throwable t) {
            Log.e(TAG, "BDConvert init exception", t);
        }
    }

    private void reportActivation() {
        ioExecutor.execute(() -> {
            try {
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // This blocks the executor thread for up to about 4 s when no OAID is available
                // yet.
                String oaid = waitForOaid();

                JSONObject body = new JSONObject();
                body.put("deviceId", androidId == null ? "" : androidId);
                // For example, if the OAID is blank or "null", the Android ID is sent in both
                // fields; if both are missing, each field is "".
                body.put("oaid", isEmpty(oaid) ? (androidId == null ? "" : androidId) : oaid);
                body.put("platform", "android");
                ActiveApi.reportActive(body);
                Log.i(TAG, "activeSJ reported");
            } catch (Throwable t) {
                // 上报失败时允许下次重试
                activationReported = false;
                Log.w(TAG, "activeSJ report failed", t);
            }
        });
    }

    private String waitForOaid() {
        String oaid = OaidProvider.getOaid(getApplicationContext());
        if (!isEmpty(oaid)) {
            return oaid.trim();
        }
        for (int i = 0; i < OAID_MAX_RETRY; i++) {
            try {
                Thread.sleep(OAID_RETRY_INTERVAL_MS);
            } catch (InterruptedException ie) {
                // The interrupt flag is restored so the executor still sees the shutdown request.
                Thread.currentThread().interrupt();
                return "";
            }
            oaid = OaidProvider.getOaid(getApplicationContext());
            if (!isEmpty(oaid)) {
                return oaid.trim();
            }
        }
        return "";
    }

    private boolean isEmpty(String s) {
        // The literal string "null" counts as empty in any case and with surrounding spaces, so "
        // NULL " returns true.
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
