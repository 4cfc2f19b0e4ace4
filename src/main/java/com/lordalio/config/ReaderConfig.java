/*
 * Holds the reader's layout and style values as pixel sizes, colors and a few settings, behind one
 * static instance. getInstance builds a TangYuanReadConfig from the app context on first use, and
 * init replaces the instance. Values are fixed once built, so later changes to the saved settings
 * take effect only when a new config is passed to init.
 */
package com.lordalio.config;

import com.ixneren.reader.utils.AppContext;
import com.lordalio.application.config.TangYuanReadConfig;

/**
 * 当前的阅读器配置，尺寸均为像素。未初始化时按用户设置创建TangYuanReadConfig
 */
public class ReaderConfig implements IReadConfig {

    /**
     * Shared by every caller. It is null until init or the first getInstance call.
     */
    private static ReaderConfig instance;

    protected int textSize;
    protected int textColor;
    protected int titleTextSize;
    protected int titleColor;
    protected int tailTextSize;
    protected int tailColor;
    protected int pageHeaderTextSize;
    protected int pageFooterTextSize;
    protected int pageTopBottomExtraTextColor;
    protected int backgroundColor;
    protected int lineSpace;
    protected int paragraphSpace;
    protected int padding;
    protected int imageMargin;
    protected int pageTopBarHeight;
    protected int pageBottomBarHeight;
    protected int verticalChapterMargin;
    protected int pageWidth;
    protected int pageHeight;
    /**
     * The DisplayMetrics density factor, kept as a float.
     */
    protected float screenDensity;
    /**
     * In milliseconds.
     */
    protected int animateTime;
    protected String tailTitle;

    /**
     * Swaps the config for all later getInstance calls; objects that already read values keep the
     * old ones.
     */
    public static void init(ReaderConfig config) {
        instance = config;
    }

    public static ReaderConfig getInstance() {
        if (instance == null) {
            // Built lazily from the application context, so it needs AppContext to be available.
            instance = new TangYuanReadConfig(AppContext.getAppContext());
        }
        return instance;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTailTextSize() {
        return tailTextSize;
    }

    public int getTailColor() {
        return tailColor;
    }

    public int getPageHeaderTextSize() {
        return pageHeaderTextSize;
    }

    public int getPageFooterTextSize() {
        return pageFooterTextSize;
    }

    public int getPageTopBottomExtraTextColor() {
        return pageTopBottomExtraTextColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 行间距
     */
    public int getLineSpace() {
        return lineSpace;
    }

    /**
     * 段间距
     */
    public int getParagraphSpace() {
        return paragraphSpace;
    }

    /**
     * 正文左右边距
     */
    public int getPadding() {
        return padding;
    }

    public int getImageMargin() {
        return imageMargin;
    }

    /**
     * 页眉高度（章节名）
     */
    public int getPageTopBarHeight() {
        return pageTopBarHeight;
    }

    /**
     * 页脚高度（进度、时间、电量）
     */
    public int getPageBottomBarHeight() {
        return pageBottomBarHeight;
    }

    /**
     * 上下滚动时章节顶部的留白
     */
    public int getVerticalChapterMargin() {
        return verticalChapterMargin;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    /**
     * 翻页和滚动动画的时长（毫秒）
     */
    public int getAnimateTime() {
        return animateTime;
    }

    public String getTailTitle() {
        return tailTitle;
    }
}
