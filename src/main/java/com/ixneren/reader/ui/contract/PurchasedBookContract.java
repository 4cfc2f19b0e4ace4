package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyPurchasedBooksData;

/**
 * Pairs a parameterless request for the user's purchased books with a view callback receiving
 * MyPurchasedBooksData.
 */
public interface PurchasedBookContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getMyPurchasedBooks();
    }

    interface View extends BaseContract.BaseView {
        void showMyPurchasedBooks(MyPurchasedBooksData data);
    }
}
