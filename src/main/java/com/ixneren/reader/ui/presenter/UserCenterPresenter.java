/*
 * Requests account information for an account id and shows it through showUserInfo. The BookApi
 * call gets the shared scheduler transformer, and its subscription is registered with
 * addSubscrebe. Unlike getTodayFree or getTopicList, no RxTransformers.bindView transformer is
 * composed here.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.UserCenterContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class UserCenterPresenter extends RxPresenter<UserCenterContract.View> implements UserCenterContract.Presenter<UserCenterContract.View> {

    private  final  BookApi bookApi;
    @Inject
    public UserCenterPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUserInfo(int aid) {
        addSubscrebe(bookApi.getAcountInfo(aid)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<AcountInfoResult>(mView) {
                    @Override
                    public void onNext(AcountInfoResult acountInfoResult) {
                        mView.showUserInfo(acountInfoResult);
                    }
                }));
    }
}
