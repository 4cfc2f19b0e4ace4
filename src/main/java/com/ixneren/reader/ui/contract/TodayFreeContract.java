/*
 * A presenter loads today's free books for the given sex value, and the view displays the
 * TodayFreeResult.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.TodayFreeResult;

public interface TodayFreeContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getTodayFree(int sex);
    }

    interface View extends BaseContract.BaseView {
        void showTodayFree(TodayFreeResult result);
    }
}
