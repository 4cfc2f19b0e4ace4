/*
 * Holds the DanMuViews registered through addDanMuView. It converts each incoming DanmakuEntity
 * into one DanmakuModel and adds it to every view that is visible at that moment. release clears
 * each view and forgets them all.
 */
package com.ixneren.reader.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.danmaku.model.DanmakuModel;
import com.ixneren.reader.danmaku.model.roomModel.DanmakuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 把弹幕数据交给显示中的弹幕视图
 */
public class DanmakuHelper {

    private List<DanMuView> danMuViews = new ArrayList<>();

    public DanmakuHelper(Context context) {
    }

    public void addDanMuView(DanMuView danMuView) {
        danMuViews.add(danMuView);
    }

    /**
     * 调用方先决定显示哪个视图（仅弹幕或进房间），弹幕加到可见的视图上
     */
    public void addDanmaku(DanmakuEntity danmaku, boolean showOnlyDanmu) {
        DanmakuModel model = new DanmakuModel();
        model.text = danmaku.getText();
        // Null or empty style gives dark gray. Otherwise Color.parseColor is used, so "#f36421"
        // becomes opaque 0xFFF36421 and an unparsable string throws IllegalArgumentException.
        model.color = TextUtils.isEmpty(danmaku.getStyle()) ? Color.DKGRAY : Color.parseColor(danmaku.getStyle());
        model.horn_target = danmaku.getHornTarget();
        model.book_id = danmaku.getBookId();
        model.author_id = danmaku.getAuthorId();
        model.url = danmaku.getUrl();
        // The same model instance goes to each visible view. Hidden views get nothing, so a
        // danmaku that arrives while a view is hidden never appears there.
        for (DanMuView view : danMuViews) {
            if (view.getVisibility() == View.VISIBLE) {
                view.add(model);
            }
        }
    }

    public void release() {
        for (DanMuView view : danMuViews) {
            view.release();
        }
        // After clearing, addDanmaku reaches no view until views are added again.
        danMuViews.clear();
    }
}
