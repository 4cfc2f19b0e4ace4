/*
 * Presenter for the login screen that sends three kinds of request through BookApi: password or
 * anonymous login, third-party login, and the exchange of an authorization code for a unionid.
 * Each request runs through the same chain: scheduler switching, binding to the view's lifecycle,
 * and registration through addSubscrebe. Results come back to the view as separate success,
 * failure and completion callbacks. mView is only read inside the callbacks, so a view must be
 * attached before any request is made.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.QQUnionidResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.observer.MyObserver;
import com.ixneren.reader.ui.contract.LoginContract;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.Map;

import javax.inject.Inject;

/**
 * 账号密码登录、匿名登录和第三方登录
 */
public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter<LoginContract.View> {

    /**
     * Injected through the constructor and shared by all three requests.
     */
    private BookApi bookApi;

    @Inject
    public LoginPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * 用户名为null时登录匿名账号，保存服务端返回的匿名账号和密码，下次自动登录时使用
     */
    @Override
    public void login(final String userName, String pwd) {
        // applySchedulers moves the work off the caller's thread and delivers the callbacks on the
        // UI thread. bindView ties the request to the view's lifecycle. addSubscrebe keeps the
        // subscription so the presenter can release it later.
        addSubscrebe(bookApi.login(userName, pwd)
                .compose(RxTransformers.<UserLoginModel>applySchedulers())
                .compose(RxTransformers.<UserLoginModel>bindView(mView))
                .subscribe(new MyObserver<UserLoginModel>() {
                    @Override
                    protected void onError(ApiException e) {
                        mView.loginFail(e);
                    }

                    @Override
                    public void onCompleted() {
                        mView.complete();
                    }

                    @Override
                    public void onNext(UserLoginModel model) {
                        // Only an anonymous login (userName == null) overwrites the stored
                        // anonymous credentials. A normal login such as login("tom", "123") leaves
                        // them untouched. The values are saved before loginSuccess, so the view
                        // can already read them from preferences in that callback.
                        if (userName == null) {
                            PreferenceUtils.getInstance().putString("ANONYMOUS_USER_NAME", model.data.username);
                            PreferenceUtils.getInstance().putString("ANONYMOUS_USER_PSW", model.data.password);
                        }
                        mView.loginSuccess(model);
                    }
                }));
    }

    @Override
    public void snsLogin(String nickName, int gender, String iconURL, String openId, String unionId, String province, String city, String snsType) {
        // The profile fields are forwarded unchanged. Failure is reported through snsLoginFail
        // without the ApiException, so the view cannot tell why it failed.
        addSubscrebe(bookApi.snsLogin(nickName, gender, iconURL, openId, unionId, province, city, snsType)
                .compose(RxTransformers.<UserLoginModel>applySchedulers())
                .compose(RxTransformers.<UserLoginModel>bindView(mView))
                .subscribe(new MyObserver<UserLoginModel>() {
                    @Override
                    protected void onError(ApiException e) {
                        mView.snsLoginFail();
                    }

                    @Override
                    public void onCompleted() {
                        mView.snsLoginCompleted();
                    }

                    @Override
                    public void onNext(UserLoginModel model) {
                        mView.snsLoginSuccess(model);
                    }
                }));
    }

    /**
     * 用授权码换取unionid，昵称、头像取自第三方返回的资料
     */
    @Override
    public void getUnionid(String appId, String appsecret, String code, final Map<String, String> params) {
        // The params map from the third-party SDK is kept and passed on to the view as a whole,
        // alongside the ids the server returns.
        addSubscrebe(bookApi.getUnionid(appId, appsecret, code)
                .compose(RxTransformers.<QQUnionidResult>applySchedulers())
                .compose(RxTransformers.<QQUnionidResult>bindView(mView))
                .subscribe(new MyObserver<QQUnionidResult>() {
                    @Override
                    protected void onError(ApiException e) {
                        mView.getQQUnionidFail();
                    }

                    // Completion is not reported for this request. The view only learns of success
                    // through getQQUnionidSuccess or of failure through getQQUnionidFail.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(QQUnionidResult result) {
                        // A missing "name" or "iconurl" key passes null for that argument. The
                        // unionid and openid come from the server response, not from params.
                        mView.getQQUnionidSuccess(result.data.unionid, result.data.openid,
                                params.get("name"), params.get("iconurl"), params);
                    }
                }));
    }
}
