/*
 * The presenter has a single trigger, getUserBookshelf. The view takes the stored shelf, the
 * deleted-ad list and the server response to merge through three setter-like calls. It then
 * displays the merged shelf through showUserBookshelf.
 */
package com.ixneren.reader.ui.fragment.module.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.UserBookshelf;

import java.util.List;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;

/**
 * setBookshelfListData、setDeleteAdListData和sortBookshelfData在io线程调用，showUserBookshelf在主线程
 */
public interface BookshelfListModuleContract {

    interface View extends BaseContract.BaseView {
        void setBookshelfListData(List<BookShelf> list);

        void setDeleteAdListData(List<DeletedAdEntity> list);

        void sortBookshelfData(UserBookshelf userBookshelf);

        void showUserBookshelf(UserBookshelf userBookshelf);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUserBookshelf();
    }
}
