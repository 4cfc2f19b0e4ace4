package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ReaderBookCommentListData;

/**
 * Pairs a paged request for a reader's book comments, with the user id and the page number both as
 * longs, with a view callback receiving ReaderBookCommentListData.
 */
public interface ReaderBookCommentContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getReaderBookComment(long userId, long page);
    }

    interface View extends BaseContract.BaseView {
        void showReaderBookComment(ReaderBookCommentListData data);
    }
}
