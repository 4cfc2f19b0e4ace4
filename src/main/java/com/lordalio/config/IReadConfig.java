/*
 * Read-only view of the text sizes, in pixels, and the colors the reader's painting needs;
 * ReaderConfig implements it.
 */
package com.lordalio.config;

/**
 * 阅读器画笔需要的配置：字号（像素）和颜色
 */
public interface IReadConfig {

    int getTextSize();

    int getTextColor();

    int getTitleTextSize();

    int getTitleColor();

    int getTailTextSize();

    int getTailColor();

    int getPageHeaderTextSize();

    int getPageFooterTextSize();

    int getPageTopBottomExtraTextColor();
}
