/*
 * Pairs a request for one author's books, keyed by a numeric author id, with a view callback
 * receiving AuthorBooksData; Presenter<T> leaves the view type open.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.AuthorBooksData;

public interface AuthorBooksContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getAuthorBooks(long authorId);
    }

    interface View extends BaseContract.BaseView {
        void showAuthorBooks(AuthorBooksData data);
    }
}
