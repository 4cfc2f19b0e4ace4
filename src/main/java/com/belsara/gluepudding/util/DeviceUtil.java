/*
 * Reads device settings through the context's content resolver; only screen brightness is exposed.
 */
package com.belsara.gluepudding.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 系统屏幕亮度（0-255），读不到时为defValue
     */
    public static int getScreenBrightness(Context context, int defValue) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, defValue);
    }
}
