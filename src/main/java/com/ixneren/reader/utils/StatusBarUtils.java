/*
 * Colors the status bar and switches its icons between dark and light. On Lollipop and later,
 * setStatusBarColor sets the window's own status bar color, while createStatusBarView draws a
 * colored view over the status bar area instead. setStatusBarLightMode toggles one system UI flag,
 * chosen by API level.
 */
package com.ixneren.reader.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtils {

    /**
     * ColorOS 在 Android 6.0 以前用来让状态栏文字图标变深的标志位
     */
    private static final int OPPO_STATUS_BAR_TINT = 0x00000010;

    /**
     * 在 DecorView 顶部加一个状态栏高的色块并返回它，之后改它的背景色即改状态栏颜色
     */
    public static View createStatusBarView(Activity activity, int color) {
        // DecorView is a FrameLayout, so the view sits at the top-left, and because it is added
        // last it is drawn over the content.
        View statusBarView = new View(activity);
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getStatusBarHeight(activity)));
        statusBarView.setBackgroundColor(color);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
        return statusBarView;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // While FLAG_TRANSLUCENT_STATUS is set the status bar color is ignored, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint it; below
            // Lollipop nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * dark 为 true 时状态栏文字图标为深色，false 时为浅色；其余系统界面标志不变
     */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : OPPO_STATUS_BAR_TINT;
        int visibility = decorView.getSystemUiVisibility();
        // Only the one flag bit changes: on Android 6.0 with visibility 0x400, dark true gives
        // 0x2400 and false gives 0x400.
        decorView.setSystemUiVisibility(dark ? visibility | flag : visibility & ~flag);
    }
}
