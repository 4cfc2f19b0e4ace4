package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.DiscoverData;

/**
 * Pairs a parameterless request for the discover page with a view callback that shows the
 * DiscoverData.
 */
public interface DiscoverContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getDiscover();
    }

    interface View extends BaseContract.BaseView {
        void showDiscoverDetails(DiscoverData discoverData);
    }
}
