package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ReaderReplyListData;

/**
 * Pairs a paged request for replies to a reader's comments, with the user id and the page number
 * as longs, with a view callback receiving ReaderReplyListData.
 */
public interface ReaderCommentReplyContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getReaderCommentReplyList(long userId, long page);
    }

    interface View extends BaseContract.BaseView {
        void showReaderReplyList(ReaderReplyListData data);
    }
}
