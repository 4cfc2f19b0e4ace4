package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyKitsHistoryResult;

import java.util.List;

/**
 * Pairs a request for used kits with a view callback that receives the DataBean list directly
 * rather than the whole MyKitsHistoryResult.
 */
public interface MyKitsHistoryContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUsedList();
    }

    interface View extends BaseContract.BaseView {
        void showUsedList(List<MyKitsHistoryResult.DataBean> mKits);
    }
}
