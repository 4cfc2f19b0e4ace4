/*
 * Starts the Sensors Data SDK the first time any instance is told that third-party SDKs may start.
 */
package com.ixneren.reader.utils.startup;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 用户同意后启动第三方SDK，每个进程只启动一次
 */
public class StartupListener {

    private static boolean sStarted;

    /**
     * 统计SDK不配置上报地址，事件只留在本机
     */
    public void onCanInitThirdSdk(Context context) {
        if (sStarted) {
            return;
        }
        // sStarted is static, so all instances share it, and later calls, including repeated
        // notifications, return early.
        sStarted = true;
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(null));
    }
}
