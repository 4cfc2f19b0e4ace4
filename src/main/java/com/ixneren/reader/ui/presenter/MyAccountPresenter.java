/*
 * Presenter for the account page. It fetches account info for a uid supplied by the caller and
 * returns it through showUserInfo.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.MyAccountContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

/**
 * 我的账户：加载账户余额、包月和各种券的信息
 */
public class MyAccountPresenter extends RxPresenter<MyAccountContract.View>
        implements MyAccountContract.Presenter<MyAccountContract.View> {

    private BookApi bookApi;

    @Inject
    public MyAccountPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUserInfo(int uid) {
        // Unlike MainActivityPresenter.getUserInfo, this method does not check for a login or read
        // a cached copy. The caller's uid goes straight to the server, and bindView ties the
        // result to the view's lifecycle.
        addSubscrebe(bookApi.getAcountInfo(uid)
                .compose(RxTransformers.<AcountInfoResult>applySchedulers())
                .compose(RxTransformers.<AcountInfoResult>bindView(mView))
                .subscribe(new SampleProgressObserver<AcountInfoResult>(mView) {
                    @Override
                    public void onNext(AcountInfoResult acountInfoResult) {
                        mView.showUserInfo(acountInfoResult);
                    }
                }));
    }
}
