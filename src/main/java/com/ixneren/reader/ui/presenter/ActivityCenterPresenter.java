/*
 * Loads the activity list and passes it to the view through showActivityList, using a
 * SampleProgressObserver that is given the view.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.ActivityListResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ActivityCenterContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class ActivityCenterPresenter extends RxPresenter<ActivityCenterContract.View> implements ActivityCenterContract.Presenter{
    private BookApi bookApi;

    @Inject
    public ActivityCenterPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getActivityList() {
        // The request takes no token or parameters, and here schedulers are applied before
        // bindView.
        bookApi.getActivityList()
                .compose(RxTransformers.<ActivityListResult>applySchedulers())
                .compose(RxTransformers.<ActivityListResult>bindView(mView))
                .subscribe(new SampleProgressObserver<ActivityListResult>(mView) {
                    @Override
                    public void onNext(ActivityListResult activityListResult) {
                        mView.showActivityList(activityListResult);
                    }
                });
    }
}
