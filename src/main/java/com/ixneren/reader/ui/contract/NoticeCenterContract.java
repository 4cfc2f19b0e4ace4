package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.WellChosenData;

import java.util.List;

/**
 * The notice screen makes two independent requests. The notice list arrives as a list of
 * WellChosenData.Book, and the book store horns arrive as BookStoreHornResult. A failure on the
 * horn request has its own parameterless callback, showBookStoreError.
 */
public interface NoticeCenterContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getNoticeList();

        void getBookStoreHorn();
    }

    interface View extends BaseContract.BaseView {
        void showNoticeList(List<WellChosenData.Book> list);

        void showBookStoreHorn(BookStoreHornResult result);

        void showBookStoreError();
    }
}
