package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.AcountInfoResult;

/**
 * Pairs an account info request, keyed by an int uid, with a view callback receiving
 * AcountInfoResult.
 */
public interface MyAccountContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUserInfo(int uid);
    }

    interface View extends BaseContract.BaseView {
        void showUserInfo(AcountInfoResult result);
    }
}
