/*
 * Pairs a presenter that requests a book's comments, given a book id and a last comment id, with a
 * view that shows the returned CommentAreaData.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.CommentAreaData;

public interface BookCommentAreaContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getCommentList(long book_id,long last_comment_id);
    }

    interface View extends BaseContract.BaseView {
        void showCommentList(CommentAreaData data);
    }
}
