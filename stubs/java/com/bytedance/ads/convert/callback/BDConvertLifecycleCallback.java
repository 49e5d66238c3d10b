/*
 * Stand-in for the ad-conversion SDK (not served from any registry): only the members the app
 * calls. It sends nothing anywhere; see BDConvert.
 */
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int code, Throwable error);

    void onEventSendSuccess(String event, String logId);

    void onEventSendFailure(String event, int code, String msg, Throwable error);

    void onOtherError(int code, Throwable error);
}
