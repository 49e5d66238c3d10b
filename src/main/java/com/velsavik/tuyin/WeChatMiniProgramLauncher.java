/*
 * Opens a WeChat mini program page through the WeChat Open SDK, passing a trip page URL as the
 * qrCodeUrl query value.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsavik.tuyin.ui.UiToast;

/**
 * 微信小程序拉起工具。
 */
public final class WeChatMiniProgramLauncher {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_ORIGINAL_ID = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    private static final String MINI_PROGRAM_PATH_PREFIX = "pages/scan-detail/scan-detail?qrCodeUrl=";

    private WeChatMiniProgramLauncher() {
    }

    /**
     * Returns true only when WeChat is installed and sendReq accepts the request. Otherwise it
     * shows a toast and returns false.
     */
    public static boolean launch(Context context, String tripPageUrl) {
        // Uses the application context and registers the app id before checking whether WeChat is
        // installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_APP_ID, true);
        wxapi.registerApp(WECHAT_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            UiToast.show(context, R.string.trip_planner_wechat_not_installed);
            return false;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ORIGINAL_ID;
        // Uri.encode escapes the URL's own ?, & and = so they stay inside qrCodeUrl. A null URL
        // becomes an empty value.
        req.path = MINI_PROGRAM_PATH_PREFIX + Uri.encode(tripPageUrl == null ? "" : tripPageUrl);
        boolean launched = wxapi.sendReq(req);
        if (!launched) {
            UiToast.show(context, R.string.trip_planner_wechat_launch_failed);
        }
        return launched;
    }
}
