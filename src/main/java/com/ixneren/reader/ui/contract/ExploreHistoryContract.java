package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;

import java.util.List;

import test.greenDAO.bean.OpenHistory;

/**
 * Pairs a request for local browsing history with a view callback that receives a list of greenDAO
 * OpenHistory beans, not a network result.
 */
public interface ExploreHistoryContract {

    interface View extends BaseContract.BaseView {
        void showExploreHistory(List<OpenHistory> openHistories);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getExploreHistory();
    }
}
