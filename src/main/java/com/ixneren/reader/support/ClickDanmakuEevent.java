/*
 * Event wrapping the DanmakuModel that was clicked; the constructor stores the reference it is
 * given.
 */
package com.ixneren.reader.support;

import com.ixneren.reader.danmaku.model.DanmakuModel;

/**
 * 点击了一条弹幕
 */
public class ClickDanmakuEevent {
    public DanmakuModel danMuModel;

    public ClickDanmakuEevent(DanmakuModel danMuModel) {
        this.danMuModel = danMuModel;
    }
}
