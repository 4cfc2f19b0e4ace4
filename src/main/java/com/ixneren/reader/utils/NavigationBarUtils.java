/*
 * Decides whether the on-screen navigation bar is showing by comparing the window's visible frame
 * with the display's full physical size.
 */
package com.ixneren.reader.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 虚拟导航栏
 */
public class NavigationBarUtils {

    /**
     * 导航栏当前是否显示：窗口可见区域没有铺到屏幕的底边或右边
     */
    public static boolean hasNavigationBar(Activity activity) {
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A frame bottom of 0 gives false; otherwise a bar takes space at the bottom or the right,
        // e.g. a frame bottom of 2210 on a 2340-pixel-tall display gives true.
        return frame.bottom > 0 && (frame.bottom < real.y || frame.right < real.x);
    }
}
