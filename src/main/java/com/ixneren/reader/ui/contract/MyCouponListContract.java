package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyCouponListData;

/**
 * Pairs a paged coupon list request, taking a page number, with a view callback receiving
 * MyCouponListData.
 */
public interface MyCouponListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getMyCouponList(int page);
    }

    interface View extends BaseContract.BaseView {
        void showMyCouponList(MyCouponListData data);
    }
}
