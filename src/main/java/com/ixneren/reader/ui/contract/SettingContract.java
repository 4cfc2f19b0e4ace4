/*
 * Empty settings contract whose presenter and view add nothing to the base types.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;

public interface SettingContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }

    interface View extends BaseContract.BaseView {
    }
}
