// Stand-in for com.jude:fitsystemwindowlayout (not published): its Utils.getStatusBarHeight.
package com.jude.fitsystemwindowlayout;

import android.content.Context;

public class Utils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
