/*
 * Pairs a presenter call that loads the activity list with a view callback that receives the
 * ActivityListResult; this presenter is typed to the contract's own View.
 */
package com.ixneren.reader.ui.contract;

import com.ixneren.reader.base.BaseContract;
import com.ixneren.reader.model.ActivityListResult;

public interface ActivityCenterContract {

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getActivityList();
    }

    interface View extends BaseContract.BaseView {
        void showActivityList(ActivityListResult result);
    }
}
