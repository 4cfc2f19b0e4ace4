package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ReaderPageData;

/**
 * Pairs a request for a reader's page, keyed by a string user id, with a view callback receiving
 * ReaderPageData.
 */
public interface ReaderPageContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getReaderPageData(String userId);
    }

    interface View extends BaseContract.BaseView {
        void showReaderPage(ReaderPageData data);
    }
}
