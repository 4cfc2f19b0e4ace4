package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RankingList;

/**
 * Ranking list request filtered by five ints: type, site, time, page and category. The page
 * arrives at the view as a RankingList.
 */
public interface RankListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRankList(int type, int site, int time, int page, int category);
    }

    interface View extends BaseContract.BaseView {
        void showRankingList(RankingList rankingList);
    }
}
