/*
 * Reader configuration built once from the reader's saved settings and the screen metrics. Text
 * sizes, margins and bar heights go through DensityUtils.dip2px. The title and tail sizes and the
 * default line gap are derived from the body text size. The saved theme selects three color
 * strings, which are parsed into background, text and secondary colors.
 */
package com.lordalio.application.config;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.ixneren.reader.utils.DensityUtils;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;

/**
 * 由用户设置（字号、行距、主题）和屏幕尺寸得出的阅读器配置
 */
public class TangYuanReadConfig extends ReaderConfig {

    public TangYuanReadConfig(Context context) {
        TangYuanSharedPrefUtils prefs = TangYuanSharedPrefUtils.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The default font size is 20 when none is saved. For example, if this yields 60, the
        // title is 60*13/10 = 78 and the tail is 60*4/5 = 48.
        textSize = DensityUtils.dip2px(context, prefs.getFontSize(20));
        titleTextSize = textSize * 13 / 10;
        tailTextSize = textSize * 4 / 5;
        pageHeaderTextSize = DensityUtils.dip2px(context, 12);
        pageFooterTextSize = pageHeaderTextSize;
        // 与阅读菜单中自动滚屏速度的计算一致：行距默认为字宽的三分之二
        lineSpace = prefs.getPageLineGap(textSize / 3 * 2);
        // Paragraph spacing always equals line spacing here.
        paragraphSpace = lineSpace;
        padding = DensityUtils.dip2px(context, 16);
        imageMargin = DensityUtils.dip2px(context, 10);
        pageTopBarHeight = DensityUtils.dip2px(context, 30);
        pageBottomBarHeight = DensityUtils.dip2px(context, 30);
        verticalChapterMargin = DensityUtils.dip2px(context, 40);
        // Pages take the full display size from DisplayMetrics.
        pageWidth = metrics.widthPixels;
        pageHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        animateTime = 800;
        tailTitle = "作者有话说";
        // The default 69633 has no case of its own, so it falls to the default branch.
        String[] colors = sceneColors(prefs.getSceneMode(69633));
        backgroundColor = Color.parseColor(colors[0]);
        textColor = Color.parseColor(colors[1]);
        titleColor = textColor;
        tailColor = Color.parseColor(colors[2]);
        pageTopBottomExtraTextColor = tailColor;
    }

    /**
     * 主题的背景色、正文色和次要文字色
     */
    private static String[] sceneColors(int sceneMode) {
        // Index 0 is the background, 1 the body and title text, 2 the tail and header/footer text.
        // Unknown values get the default colors.
        switch (sceneMode) {
            case 69634://夜间
                return new String[]{"#1e1e1e", "#8a8a8a", "#5c5c5c"};
            case 69635://羊皮纸
                return new String[]{"#f5e9cc", "#3b2e1e", "#8c7a5b"};
            case 69636://护眼绿
                return new String[]{"#cce8cf", "#263a28", "#5f7f62"};
            case 69632://粉
                return new String[]{"#fce4ec", "#3e2a30", "#8d6a75"};
            case 69631://蓝
                return new String[]{"#dcebf5", "#22313f", "#62788c"};
            case 69630://深蓝
                return new String[]{"#1f2c3a", "#9fb2c4", "#62788c"};
            default://灰白
                return new String[]{"#eeeeee", "#333333", "#888888"};
        }
    }
}
