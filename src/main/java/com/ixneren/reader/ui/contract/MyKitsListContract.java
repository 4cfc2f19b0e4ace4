package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.MyKitsResult;

/**
 * Pairs a parameterless request for the user's kits with a view callback receiving MyKitsResult.
 */
public interface MyKitsListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getMyKitsList();
    }

    interface View extends BaseContract.BaseView {
        void showMyKitsList(MyKitsResult entity);
    }
}
