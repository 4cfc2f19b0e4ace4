/*
 * Pairs the sign module's view, which adds showSignInfo to the base view callbacks, with a
 * presenter whose getSignInfo the view calls to load sign info.
 */
package com.ixneren.reader.ui.fragment.module.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.SignBookShelfDataBean;

public interface UserSignModuleContract {
    interface View extends BaseContract.BaseView {
        void showSignInfo(SignBookShelfDataBean mSignBookShelfDataBean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getSignInfo();
    }
}
