/*
 * Pairs a presenter that requests a book's reward-area data, given the book id and the last reply
 * id, with a view that shows the RewardAreaData result.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.RewardAreaData;

public interface RewardAreaContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getRewardAreaData(long bookId, long lastReplyId);
    }

    interface View extends BaseContract.BaseView {
        void showReward(RewardAreaData data);
    }
}
