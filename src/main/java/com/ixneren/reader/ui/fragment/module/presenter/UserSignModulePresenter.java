/*
 * Requests sign-in data for the current user token and passes the result to the view through
 * showSignInfo, with threading chosen by applySchedulers.
 */
package com.ixneren.reader.ui.fragment.module.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.fragment.module.contract.UserSignModuleContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class UserSignModulePresenter extends RxPresenter<UserSignModuleContract.View> implements UserSignModuleContract.Presenter<UserSignModuleContract.View> {
    private BookApi bookApi;

    @Inject
    public UserSignModulePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * 获取签到信息
     */
    @Override
    public void getSignInfo() {
        // The token goes straight from the application object; unlike BookDetailPresenter, no
        // empty-string substitution is made.
        addSubscrebe(bookApi.getSignBookShelfData(ReaderApplication.getInstance().getToken())
        .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<SignBookShelfDataBean>() {
                    @Override
                    public void onNext(SignBookShelfDataBean t) {
                        mView.showSignInfo(t);
                    }
                }));
    }
}
