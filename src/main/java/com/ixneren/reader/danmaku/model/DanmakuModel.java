/*
 * Display-side copy of a danmaku, filled by DanmakuHelper and drawn by DanMuView.
 */
package com.ixneren.reader.danmaku.model;

/**
 * 屏幕上的一条弹幕：文字、底色和点击去向
 */
public class DanmakuModel {
    public String text;
    public int color;
    public String horn_target;
    public String book_id;
    public String author_id;
    public String url;
}
