package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.JingxuanBooksData;

/**
 * Pairs a request for the curated books, paged by an int offset, with a view callback receiving
 * JingxuanBooksData.
 */
public interface JingxuanBooksContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getJingxuanBooks(int offset);
    }

    interface View extends BaseContract.BaseView {
        void showJingxuanBooks(JingxuanBooksData data);
    }
}
