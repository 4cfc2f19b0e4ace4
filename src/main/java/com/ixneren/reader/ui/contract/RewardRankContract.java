/*
 * A presenter loads one page of a book's reward ranking, chosen by rank type, page and page size,
 * and hands it to the view as RewardRankResult.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RewardRankResult;

public interface RewardRankContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRewardRank(long bookId, int rankType, int page, int pageCount);
    }

    interface View extends BaseContract.BaseView {
        void showRewardRank(RewardRankResult result);
    }
}
