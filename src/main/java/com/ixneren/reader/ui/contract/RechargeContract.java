package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.OrderInfoResult;

/**
 * Recharge screen contract. One call loads the coupon bonus config, shown from CommonConfigData.
 * The other places an order from platform, type, a string amount, a recharge id and a quantity,
 * and its OrderInfoResult goes to showThirdPayView.
 */
public interface RechargeContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRechargePresentCoupon();

        void order(int platform, int type, String totalAmount, long rechargeId, int quantity);
    }

    interface View extends BaseContract.BaseView {
        void showRechargePresentCoupon(CommonConfigData data);

        void showThirdPayView(OrderInfoResult result);
    }
}
