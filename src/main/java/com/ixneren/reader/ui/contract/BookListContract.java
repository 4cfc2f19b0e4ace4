package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookListResult;

/**
 * Pairs a parameterless book list request with a view callback receiving BookListResult; the
 * presenter is bound to this View.
 */
public interface BookListContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void getBookList();
    }

    interface View extends BaseContract.BaseView {
        void showBookList(BookListResult result);
    }
}
