/*
 * Extends the chapter download contract, so a presenter and view for the reading screen must also
 * implement everything ChapterDownloadContract declares, on top of the bookmark, bookshelf and
 * danmaku calls added here.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.DanmakuResult;

/**
 * 目录、订阅、下载之外，阅读页还要加书签、加书架和弹幕
 */
public interface BookContract {

    interface Presenter<T> extends ChapterDownloadContract.Presenter<T> {
        void addBookmark(long bookId, String chapterId);

        /**
         * onFinishOnAddBookshelf takes an isCloseView flag of the same name, so the caller's
         * choice can travel alongside the result.
         */
        void addBooshelf(long bookId, boolean isCloseView);

        void getDanmakuInfo();
    }

    interface View extends ChapterDownloadContract.View {
        void onFinishOnAddBookmark(BaseBean baseBean);

        void onFinishOnAddBookshelf(BaseBean baseBean, boolean isCloseView);

        void showDanmakuInfo(DanmakuResult dmResult);
    }
}
