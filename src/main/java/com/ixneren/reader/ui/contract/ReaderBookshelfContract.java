package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ReaderBookshelfData;

/**
 * Pairs a request for a reader's bookshelf, keyed by a long user id, with a view callback
 * receiving ReaderBookshelfData.
 */
public interface ReaderBookshelfContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getReaderBookshelf(long userId);
    }

    interface View extends BaseContract.BaseView {
        void showReaderBookshelf(ReaderBookshelfData data);
    }
}
