package com.ixneren.reader.support;

public class FontDownloadFinishedEvent {
    public String mFontName;

    public FontDownloadFinishedEvent(String fontName) {
        mFontName = fontName;
    }
}
