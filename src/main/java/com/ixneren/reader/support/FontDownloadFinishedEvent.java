/*
 * Event with the downloaded font's name; receivers must test mFontName for null before they use
 * it.
 */
package com.ixneren.reader.support;

/**
 * 字体下载结束，失败时字体名为null
 */
public class FontDownloadFinishedEvent {
    public String mFontName;

    public FontDownloadFinishedEvent(String fontName) {
        mFontName = fontName;
    }
}
