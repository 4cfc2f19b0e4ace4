package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.CategoryBookList;

import java.util.Map;

/**
 * Pairs a request for one category's books with a view callback receiving CategoryBookList. The
 * query goes in as a string-to-string options map rather than as typed parameters.
 */
public interface BookRoomTwoLevelContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookList(Map<String, String> options);
    }

    interface View extends BaseContract.BaseView {
        void showBookList(CategoryBookList categoryList);
    }
}
