package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ConsumeRecordResult;

/**
 * Pairs a paged consumption record request, taking page number and page size, with a view callback
 * receiving ConsumeRecordResult.
 */
public interface ConsumeRecordContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getConsumeRecord(int page, int size);
    }

    interface View extends BaseContract.BaseView {
        void showConsumeRecord(ConsumeRecordResult result);
    }
}
