package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.CategoryList;

/**
 * Pairs a parameterless request for the book room categories with a view callback that shows the
 * CategoryList.
 */
public interface BookRoomContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getBookRoomList();
    }

    interface View extends BaseContract.BaseView {
        void showBookRoomList(CategoryList categoryList);
    }
}
