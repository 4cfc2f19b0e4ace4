package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MonthPaymentBookStoreData;

/**
 * Pairs a vertical recommendation list request, filtered by an int gender value, with a view
 * callback that receives MonthPaymentBookStoreData.
 */
public interface BookStoreMonthPaymentContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getVerticalRecommendList(int gender);
    }

    interface View extends BaseContract.BaseView {
        void showVerticalRecommendList(MonthPaymentBookStoreData data);
    }
}
