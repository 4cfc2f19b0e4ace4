package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.model.MyKitsResult;

/**
 * First step of sending a horn: one call loads the horn info and another loads the user's kits,
 * and each result goes to its own view callback.
 */
public interface HornStep1Contract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getHornInfo();

        void getMyKitsList();
    }

    interface View extends BaseContract.BaseView {
        void showHornInfo(HornData hornData);

        void showMyKitsList(MyKitsResult myKitsResult);
    }
}
