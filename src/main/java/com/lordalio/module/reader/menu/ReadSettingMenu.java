/*
 * Declares only the listener through which reading-setting changes are reported, one callback per
 * setting, each receiving the new int value.
 */
package com.lordalio.module.reader.menu;

/**
 * 阅读设置菜单
 */
public class ReadSettingMenu {

    /**
     * 阅读设置改变后的回调
     */
    public interface ReadMenuOptionValueChangeListener {

        void onBrightnessChanged(int brightness);

        void onFontSizeChanged(int fontSize);

        void onLineGapChanged(int lineGap);

        void onPageOrientationChanged(int pageOrientation);

        void onPagerAnimChanged(int animation);

        void onSkinThemeChanged(int sceneMode);
    }
}
