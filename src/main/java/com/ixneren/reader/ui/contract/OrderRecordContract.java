package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.OrderRecordResult;

/**
 * Pairs a paged order record request, taking a page number and page size, with a view callback
 * receiving OrderRecordResult.
 */
public interface OrderRecordContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getOrderRecord(int page, int pagesize);
    }

    interface View extends BaseContract.BaseView {
        void showOrderRecord(OrderRecordResult result);
    }
}
