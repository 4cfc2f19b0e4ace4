/*
 * Pairs a request for an author's info, keyed by a string id, with a view callback that shows the
 * resulting AuthorPageData.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.AuthorPageData;

public interface AuthorPageContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getAuthorInfo(String authorId);
    }

    interface View extends BaseContract.BaseView {
        void showBookAuthor(AuthorPageData data);
    }
}
