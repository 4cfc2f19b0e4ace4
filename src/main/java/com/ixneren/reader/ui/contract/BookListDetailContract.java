package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookListDetailResult;

/**
 * Pairs a book list detail request, keyed by a string id, with a view callback receiving
 * BookListDetailResult; the presenter is bound to this View.
 */
public interface BookListDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void getBookListDetail(String id);
    }

    interface View extends BaseContract.BaseView {
        void showBookListDetail(BookListDetailResult result);
    }
}
