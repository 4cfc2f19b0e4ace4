/*
 * Screen helpers: dp-to-pixel conversion with the system density, status bar height, and
 * per-window brightness control.
 */
package com.ixneren.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * 按系统屏幕密度把 dp 转为 px，不需要 Context
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform has no status_bar_height resource, 0 is returned instead of failing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 只改本窗口的亮度，brightness 取 0~255
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The 0–255 value is scaled to the 0–1 range the window expects, so 255 gives 1.0 and 128
        // gives about 0.502.
        lp.screenBrightness = brightness / 255f;
        // The attributes must be set back on the window. Only changing the lp fields would have no
        // effect on the screen.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 本窗口不再自定亮度，跟随系统
     */
    public static void setFollowSystemBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
