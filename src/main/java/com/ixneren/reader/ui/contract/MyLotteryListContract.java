package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyLotteryListData;

/**
 * Pairs a paged request for raffle tickets or make-up cards, chosen by the type string, with a
 * view callback receiving MyLotteryListData.
 */
public interface MyLotteryListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        /**
         * type 抽奖券:CJQ，补签卡:BQK
         */
        void getMyRaffleList(int page, String type);
    }

    interface View extends BaseContract.BaseView {
        void showMyRaffleList(MyLotteryListData data);
    }
}
