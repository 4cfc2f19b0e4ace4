/*
 * Contract for rewarding a book. The presenter fetches the user's reward info for a book and
 * places a payment order. The view receives these as RewardInfoResult and OrderInfoResult, and the
 * presenter is bound to this contract's own View type.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.RewardInfoResult;

public interface RewardContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getMyRewardInfo(String bookId);

        /**
         * platform 1支付宝 2微信 4华为 5K币；totalAmount单位分；quantity为倍数，自定义金额为0
         */
        void order(int platform, int type, int totalAmount, long rechargeId, int quantity);
    }

    interface View extends BaseContract.BaseView {
        void showMyRewardInfo(RewardInfoResult rewardInfoResult);

        void showOrderResult(OrderInfoResult orderInfoResult);
    }
}
