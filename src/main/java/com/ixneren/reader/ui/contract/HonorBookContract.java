package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.HonorBookResult;

/**
 * Pairs a request for a book's honors, keyed by a string book id, with a view callback receiving
 * HonorBookResult.
 */
public interface HonorBookContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getBookHonor(String bookId);
    }

    interface View extends BaseContract.BaseView {
        void showBookHonor(HonorBookResult result);
    }
}
