package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.FansRankListData;

/**
 * Pairs a fan ranking request for one book, with an int sortType choosing the order, with a view
 * callback receiving FansRankListData.
 */
public interface FansRankListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getFansRankList(long bookId, int sortType);
    }

    interface View extends BaseContract.BaseView {
        void showFansRankingList(FansRankListData data);
    }
}
