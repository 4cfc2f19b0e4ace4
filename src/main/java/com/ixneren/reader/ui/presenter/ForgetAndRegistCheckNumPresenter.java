/*
 * Checks a phone number for registration or password reset through BookApi and reports the result
 * or an API error to the attached view. The request carries a map of extra fields, some of them
 * optional. Errors arrive as ApiException through MyObserver and go to checkLoginOnEer.
 */
package com.ixneren.reader.ui.presenter;

import android.text.TextUtils;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.observer.MyObserver;
import com.ixneren.reader.ui.contract.ForgetAndRegistCheckNumContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ForgetAndRegistCheckNumPresenter extends RxPresenter<ForgetAndRegistCheckNumContract.View>
                implements ForgetAndRegistCheckNumContract.Presenter<ForgetAndRegistCheckNumContract.View>{

    private BookApi bookApi;

    @Inject
    public ForgetAndRegistCheckNumPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void checkRegistNum(String num, String graph_auth_code, int type) {
        Map<String,Object> map = new HashMap<>();
        // TextUtils.isEmpty treats null and zero-length text alike, so the graph_auth_code key is
        // added only when the caller passed some text.
        if (!TextUtils.isEmpty(graph_auth_code))
            map.put("graph_auth_code",graph_auth_code);//	string	图形验证码
        // type is always sent, whether or not an image code was added.
        map.put("type",type);//	int
        bookApi.checkPhoneNum(num,map)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new MyObserver<PhoneNumCheckResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(PhoneNumCheckResult result) {
                        mView.checkResult(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Unlike onNext, this path checks mView for null, so an error that arrives
                        // with no attached view is dropped.
                        if (mView!=null) mView.checkLoginOnEer(e);
                    }
                });
    }
}
