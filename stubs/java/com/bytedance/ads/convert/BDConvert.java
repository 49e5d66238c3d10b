/*
 * Stand-in for the ad-conversion SDK (not served from any registry), a plain replacement of an ad
 * service so that the app runs: init records the config it is given and reports success through
 * the lifecycle callback. It sends nothing to any ad network.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private volatile BDConvertConfig config;

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config) {
        this.config = config;
        if (config.getLifecycleCallback() != null) {
            config.getLifecycleCallback().onInitSuccess();
        }
        if (config.isAutoSendLaunchEvent()) {
            ConvertReportHelper.record("launch", true);
        }
    }

    /** The config of the last init, or null before any init. */
    public BDConvertConfig getConfig() {
        return config;
    }
}
