/*
 * Finished-books screen contract: the presenter's parameterless request yields a
 * FinishedBookResult, which the view displays.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.FinishedBookResult;

public interface FinishedBooksContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getFinishedBooksInfo();
    }

    interface View extends BaseContract.BaseView {
        void showFinishedBooksInfo(FinishedBookResult data);
    }
}
