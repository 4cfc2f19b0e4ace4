/*
 * Reads the common config JSON saved in preferences and decides whether ads are shown for this
 * app's channel.
 */
package com.lordalio.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.PreferenceUtils;

/**
 * 广告总开关，读本地保存的通用配置
 */
public class ADConfig {

    /**
     * 通用配置showad为1且本应用渠道不在ad_filter里时显示广告；还没有配置时不显示
     */
    public static boolean getShowAD(Context context) {
        String commonConfig = PreferenceUtils.getInstance().getString(AppConfig.commonConfig);
        // Until a config has been saved, ads stay off.
        if (TextUtils.isEmpty(commonConfig)) {
            return false;
        }
        // Parsed with Gson on every call, so the latest saved config always applies.
        CommonConfigData config = new Gson().fromJson(commonConfig, CommonConfigData.class);
        if (config == null || config.data == null || config.data.showad != 1) {
            return false;
        }
        // For example, showad 1 with ad_filter containing this channel gives false; a missing
        // ad_filter gives true.
        return config.data.ad_filter == null || !config.data.ad_filter.contains(ChannelUtils2.getChannel(context));
    }
}
