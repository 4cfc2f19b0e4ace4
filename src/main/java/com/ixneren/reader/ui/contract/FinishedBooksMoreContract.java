package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.FinishedBookList;
import com.ixneren.reader.model.request.FinishedBookListBody;

/**
 * Pairs a finished-books request, whose filters travel in a FinishedBookListBody, with a view
 * callback receiving FinishedBookList.
 */
public interface FinishedBooksMoreContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBooksList(FinishedBookListBody body);
    }

    interface View extends BaseContract.BaseView {
        void showBookList(FinishedBookList finishedBookList);
    }
}
