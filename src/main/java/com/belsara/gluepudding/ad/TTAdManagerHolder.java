/*
 * Lazily creates a single shared TTAdManager under the class lock, so concurrent first calls build
 * only one; the app ID is read only on that first call.
 */
package com.belsara.gluepudding.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.lordalio.config.ADSwitcher;

/**
 * 头条广告SDK的TTAdManager，第一次取用时用配置里的头条AppID初始化
 */
public class TTAdManagerHolder {

    private static TTAdManager sTTAdManager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager(ADSwitcher.getAppID(ADConfig.CHANNEL_TOUTIAO));
        }
        return sTTAdManager;
    }
}
