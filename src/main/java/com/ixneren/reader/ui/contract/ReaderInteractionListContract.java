package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.InteractionListData;

/**
 * Pairs a request for a reader's interaction list, keyed by a long user id, with a view callback
 * receiving InteractionListData.
 */
public interface ReaderInteractionListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getReaderInteractionLIst(long userId);
    }

    interface View extends BaseContract.BaseView {
        void showReaderInteractionList(InteractionListData data);
    }
}
