package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.FansCommentBgResult;

/**
 * Posting a comment reports through commentSuccess or commentFail, neither of which takes an
 * argument. Loading the fan comment background for a book goes to showFansCommentBg.
 */
public interface CommentBookContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void postComment(long bookId, String content, String title, int deviceInfo);

        void getFansCommentBg(long bookId);
    }

    interface View extends BaseContract.BaseView {
        void commentSuccess();

        void commentFail();

        void showFansCommentBg(FansCommentBgResult data);
    }
}
