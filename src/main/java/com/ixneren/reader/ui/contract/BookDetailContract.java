/*
 * Declares the book detail screen's requests: adding and removing the book from the shelf, loading
 * details and the directory, checking purchase status, and subscribing to the whole book. It also
 * declares the view callbacks named after each request, which receive the loaded models or the
 * plain BaseBean result.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookBuyStatusData;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.BookDirectoryList;

public interface BookDetailContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void addBookshelf(String isExhibition);

        void getBookDetail(String referer, long bid);

        void getBookDirectory(long bid);

        void deleteBookshelf(String star);

        /**
         * Takes the book id as a String, while getBookDirectory and subscribeForSingleBook take a
         * long.
         */
        void getBookIsBuy(String book_id);

        void subscribeForSingleBook(long book_id);
    }

    interface View extends BaseContract.BaseView {
        void onFinishAddBookshelf();

        void onFinishdeleteBookshelf();

        void showBookDetail(BookDetail data);

        void showBookDirectory(BookDirectoryList data);

        void showBookBuyStatus(BookBuyStatusData data);

        void subscribeForSingleBookData(BaseBean data);
    }
}
