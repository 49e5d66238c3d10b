/*
 * Stand-in for the ad-conversion SDK (not served from any registry): only the members the app
 * calls. It holds the settings the app gives; see BDConvert.
 */
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    private boolean enableLog;
    private boolean autoSendLaunchEvent;
    private boolean playSessionEnable;
    private boolean enableIPFetch;
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public void setPlaySessionEnable(boolean playSessionEnable) {
        this.playSessionEnable = playSessionEnable;
    }

    public void setEnableIPFetch(boolean enableIPFetch) {
        this.enableIPFetch = enableIPFetch;
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public boolean isAutoSendLaunchEvent() {
        return autoSendLaunchEvent;
    }

    public BDConvertLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }
}
