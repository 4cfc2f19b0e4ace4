/*
 * The presenter loads account info for the given aid, and the view renders the AcountInfoResult it
 * receives.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.AcountInfoResult;

/**
 * “我的”页：账户信息
 */
public interface UserCenterContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void getUserInfo(int aid);
    }

    interface View extends BaseContract.BaseView {
        void showUserInfo(AcountInfoResult result);
    }
}
