/*
 * Stand-in for the ad-conversion SDK (not served from any registry): records each conversion
 * event the app reports, in order, and tells the lifecycle callback it was sent. Nothing leaves
 * the device.
 */
package com.bytedance.ads.convert.event;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;

import java.util.ArrayList;
import java.util.List;

public final class ConvertReportHelper {
    private static final List<String> EVENTS = new ArrayList<>();

    private ConvertReportHelper() {
    }

    public static void onLoginEvent(String method, boolean success) {
        record("login:" + method, success);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register:" + method, success);
    }

    /** Events recorded so far, as "name:method", oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static void record(String event, boolean success) {
        synchronized (ConvertReportHelper.class) {
            EVENTS.add(event);
        }
        BDConvertConfig config = BDConvert.INSTANCE.getConfig();
        if (config != null && config.getLifecycleCallback() != null) {
            config.getLifecycleCallback().onEventSendSuccess(event, String.valueOf(EVENTS.size()));
        }
    }
}
