/*
 * A presenter fetches the books related to a given book id, and the view displays them as a
 * RankingList.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RankingList;

public interface SimilarBookContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookList(String bookId);
    }

    interface View extends BaseContract.BaseView {
        void showBookList(RankingList data);
    }
}
