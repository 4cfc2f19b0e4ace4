/*
 * Sends the two requests of a password-reset screen through BookApi and forwards each reply to the
 * attached view. changePswd posts the new password together with the mobile number and auth code,
 * while checkForgetNum checks a phone number and reports success or failure through separate view
 * callbacks. Each call builds its own parameter map, so the two methods share nothing but mView
 * and the injected API.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.ForgetPswdResult;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.observer.MyObserver;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.ForgetPswdContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ForgetPswdChangePresenter extends RxPresenter<ForgetPswdContract.View> implements ForgetPswdContract.Presenter<ForgetPswdContract.View> {

    private final BookApi bookApi;

    @Inject
    public ForgetPswdChangePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void changePswd(String password, String mobile, String authCode) {
        // A new map is built on every call, so a repeated call never carries values over from an
        // earlier one.
        Map<String, Object> map = new HashMap<>();
        map.put("app_key", "YOUR_APP_KEY");
        map.put("auth_code", authCode);
        map.put("mobile", mobile);
        map.put("password", password);

        addSubscrebe(bookApi.changePswdRequest(map)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<ForgetPswdResult>(this.mView) {
                    @Override
                    public void onNext(ForgetPswdResult data) {
                        mView.changeResultData(data);
                    }
                })
        );
    }

    @Override
    public void checkForgetNum(String phoneNum, String authCode, int type) {
        Map<String, Object> map = new HashMap<>();
        // graph_auth_code is left out when authCode is null or empty, while type is always sent;
        // for example authCode "" with type 2 sends only type=2.
        if (!TextUtils.isEmpty(authCode)) {
            map.put("graph_auth_code", authCode);
        }
        map.put("type", type);

        addSubscrebe(bookApi.checkPhoneNum(phoneNum, map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new MyObserver<PhoneNumCheckResult>() {
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    // Any Throwable reaching this overload goes to smsChangeOnError; the
                    // ApiException overload above and onCompleted do nothing here.
                    @Override
                    public void onError(Throwable e) {
                        mView.smsChangeOnError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PhoneNumCheckResult data) {
                        mView.smsSuccData(data);
                    }
                }));
    }

}
