package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.CommentDetail;

/**
 * Comment detail is paged by page number and size. A reply carries the book and comment ids as
 * longs, plus a token and an isRec string, and ends in replySuccess or replyFail.
 */
public interface CommentDetailContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getCommentDetail(int page, int size, String commentId, long bookId);

        void replyComment(long bookId, long commentId, String content, String token, String isRec);
    }

    interface View extends BaseContract.BaseView {
        void showCommentDetail(CommentDetail data);

        void replySuccess();

        void replyFail();
    }
}
