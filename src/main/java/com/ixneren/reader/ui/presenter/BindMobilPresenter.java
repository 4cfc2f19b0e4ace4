/*
 * Drives the bind-mobile flow. It requests an SMS verification code, submits the number and code
 * with the current token, and loads account info for an app version code. Each of the three
 * methods builds one request, binds it to the view, applies schedulers and reports through its own
 * show method. Nothing here enforces calling getVerificationCode before commitBindInfo.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BindMobileResult;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BindMobileContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BindMobilPresenter extends RxPresenter<BindMobileContract.View> implements BindMobileContract.Presenter<BindMobileContract.View> {

    private BookApi mBookApi;
    @Inject
    public BindMobilPresenter(BookApi bookApi) {
        mBookApi = bookApi;
    }


    @Override
    public void getVerificationCode(String registName, String registPwd) {
        // Both arguments go unchanged to getSmsCode, and the response reaches showVerficationInfo
        // whatever its contents.
        addSubscrebe(mBookApi.getSmsCode(registName, registPwd)
                .compose(RxTransformers.<RegistSmsData>bindView(mView))
                .compose(RxTransformers.<RegistSmsData>applySchedulers())
                .subscribe(new SampleProgressObserver<RegistSmsData>(mView) {
                    @Override
                    public void onNext(RegistSmsData verificationResult) {
                        mView.showVerficationInfo(verificationResult);
                    }
                }));
    }

    @Override
    public void commitBindInfo(String mobileName, String verificationCode) {
        // The token is read at call time, so a sign-in that changes it takes effect on the next
        // bind request.
        String accessToken = ReaderApplication.getInstance().getToken();
        addSubscrebe(mBookApi.getBindMobileInfo(mobileName, verificationCode, accessToken)
                .compose(RxTransformers.<BindMobileResult>bindView(mView))
                .compose(RxTransformers.<BindMobileResult>applySchedulers())
                .subscribe(new SampleProgressObserver<BindMobileResult>(mView) {
                    @Override
                    public void onNext(BindMobileResult bindMobileResult) {
                        mView.showBindMobileInfo(bindMobileResult);
                    }
                }));
    }

    @Override
    public void getUserInfo(int versionCode) {
        // Only the version code is sent, and here applySchedulers comes before bindView, unlike in
        // the two methods above.
        addSubscrebe(mBookApi.getAcountInfo(versionCode)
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
