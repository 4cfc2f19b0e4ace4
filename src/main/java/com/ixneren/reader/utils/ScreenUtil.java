/*
 * Screen queries: the current width in pixels, and whether the screen has a notch.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so it swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否刘海屏。Android 10 起看屏幕的 DisplayCutout；更早的系统按 OPPO、华为、vivo、小米各自的接口判断
     */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Display.getCutout returns null when the display has no cutout.
            return wm.getDefaultDisplay().getCutout() != null;
        }
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        // Each vendor call is reached by reflection, and a missing class or method throws and
        // falls through to the next check; the first call that answers decides, even when it
        // answers false.
        try {
            return (Boolean) Class.forName("com.huawei.android.util.HwNotchSizeUtil").getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception ignored) {
        }
        try {
            // 0x20: vivo 的刘海特性
            return (Boolean) Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Exception ignored) {
        }
        try {
            // A device without the ro.miui.notch property reads the default 0, so only a value of
            // 1 counts; any reflection failure gives false.
            return (Integer) Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class)
                    .invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
