package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RankingListTop3;

/**
 * Pairs a parameterless request for the top three of each ranking with a view callback receiving
 * RankingListTop3.
 */
public interface RankListTop3Contract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRankListTop3();
    }

    interface View extends BaseContract.BaseView {
        void showRankingListTop3(RankingListTop3 rankingListTop3);
    }
}
