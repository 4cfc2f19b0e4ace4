/*
 * Signs the user in with an account and password, or through QQ or WeChat authorization via
 * UMShareAPI. Password login goes straight to the presenter. QQ first fetches a unionid, and its
 * success callback then calls snsLogin, while WeChat calls snsLogin directly with the auth data.
 * Every success path ends in onLoginSuccess, which stores the login, posts refresh events and
 * closes the screen. EventBus events from the register and password-recovery screens either close
 * this screen or log in with the new password.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.GoToLoginEvent;
import com.ixneren.reader.support.LoginCloseEvent;
import com.ixneren.reader.support.LoginEndEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdPhoneNumActivity;
import com.ixneren.reader.ui.contract.LoginContract;
import com.ixneren.reader.ui.presenter.LoginPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 账号密码登录和第三方登录
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    @Bind(R.id.et_login_user)
    EditText et_login_user;
    @Bind(R.id.et_login_pswd)
    EditText et_login_pswd;
    @Bind(R.id.btn_login)
    Button btn_login;
    @Bind(R.id.tv_login_qq)
    View tv_login_qq;
    @Bind(R.id.tv_login_weixin)
    View tv_login_weixin;
    @Bind(R.id.tv_quick_regist)
    View tv_quick_regist;
    @Bind(R.id.tv_forget_pswd)
    View tv_forget_pswd;
    @Inject
    LoginPresenter mPresenter;
    private String mUserName;
    private String mPswd;

    /**
     * Receives the third-party authorization result, where data is the map of profile fields
     * returned for the chosen platform.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            showDialog();
            // Only QQ needs the extra unionid lookup. Every other platform is sent as "weixin",
            // and only QQ and WeChat are started from this screen.
            if (platform == SHARE_MEDIA.QQ) {
                mPresenter.getUnionid(QQ_APP_ID, QQ_APP_KEY, data.get("access_token"), data);
            } else {
                // name, iconurl, openid, unionid, province and city are read from the returned
                // map, and any missing key gives null.
                mPresenter.snsLogin(data.get("name"), getGender(data), data.get("iconurl"), data.get("openid"),
                        data.get("unionid"), data.get("province"), data.get("city"), "weixin");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MessageUtil.showMessageInActivity(TAG, "登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MessageUtil.showMessageInActivity(TAG, "已取消登录");
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("登录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        mPresenter.attachView(this);
        // Each button ignores taps for 500 ms after one goes through, so a double tap sends only
        // one request.
        RxView.clicks(btn_login).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Both fields are trimmed, so a field holding only spaces counts as empty in
                // login.
                login(et_login_user.getText().toString().trim(), et_login_pswd.getText().toString().trim());
            }
        });
        RxView.clicks(tv_login_qq).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, mAuthListener);
            }
        });
        RxView.clicks(tv_login_weixin).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UMShareAPI.get(mContext).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, mAuthListener);
            }
        });
        RxView.clicks(tv_quick_regist).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // true opens the registration flow and false, below, the forgot-password flow,
                // both on the same screen class.
                ForgetPswdPhoneNumActivity.startForgetAndRegist(mContext, true);
            }
        });
        RxView.clicks(tv_forget_pswd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ForgetPswdPhoneNumActivity.startForgetAndRegist(mContext, false);
            }
        });
    }

    private void login(String userName, String pswd) {
        // The empty check comes before anything is stored or sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pswd)) {
            MessageUtil.showMessageInActivity(TAG, "请输入账号和密码");
            return;
        }
        // These are kept until loginSuccess, which saves them, because the server's reply does not
        // carry them.
        mUserName = userName;
        mPswd = pswd;
        showDialog();
        mPresenter.login(userName, pswd);
    }

    private int getGender(Map<String, String> data) {
        // Only the exact value "男" maps to 1. Anything else, including a missing gender, maps to
        // 2.
        return "男".equals(data.get("gender")) ? 1 : 2;
    }

    /**
     * 保存登录信息，通知刷新用户信息和书架后关闭
     */
    private void onLoginSuccess(UserLoginModel userLoginModel) {
        hideDialog();
        // The login is saved before the events are posted, so listeners that refresh user info
        // read the new login.
        UserManager.getInstance().saveLoginInfo(userLoginModel, this);
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        EventBus.getDefault().post(new LoginEndEvent());
        finish();
    }

    @Override
    public void loginSuccess(UserLoginModel data) {
        // 保存账号密码，登录失效后自动登录使用
        PreferenceUtils.getInstance().putString("USER_NAME", mUserName);
        PreferenceUtils.getInstance().putString("USER_PSW", mPswd);
        onLoginSuccess(data);
    }

    @Override
    public void loginFail(ApiException t) {
        // The ApiException's display message is shown as it is.
        hideDialog();
        MessageUtil.showMessageInActivity(TAG, t.getDisplayMessage());
    }

    @Override
    public void snsLoginSuccess(UserLoginModel data) {
        // Third-party logins save only the login model and store no account or password.
        onLoginSuccess(data);
    }

    @Override
    public void snsLoginCompleted() {
        // This only hides the dialog, because success and failure have their own callbacks.
        hideDialog();
    }

    @Override
    public void snsLoginFail() {
        hideDialog();
        MessageUtil.showMessageInActivity(TAG, "登录失败");
    }

    @Override
    public void getQQUnionidSuccess(String unionid, String openID, String nickName, String headImg, Map<String, String> otherProperty) {
        // Gender, province and city come from QQ's profile map, while name, avatar, openid and
        // unionid arrive as separate arguments.
        mPresenter.snsLogin(nickName, getGender(otherProperty), headImg, openID, unionid,
                otherProperty.get("province"), otherProperty.get("city"), "qq");
    }

    @Override
    public void getQQUnionidFail() {
        hideDialog();
        MessageUtil.showMessageInActivity(TAG, "QQ登录失败");
    }

    @Override
    public void showError(Exception e) {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }

    /**
     * 注册成功后关闭登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(LoginCloseEvent event) {
        finish();
    }

    /**
     * 找回密码后用新密码登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWithNewPswd(GoToLoginEvent event) {
        // The fields are filled so the user sees the credentials, then login runs and stores them
        // just as a manual login would.
        et_login_user.setText(event.phoneNum);
        et_login_pswd.setText(event.pswd);
        login(event.phoneNum, event.pswd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
