/*
 * Runs a quick-registration screen for one phone number. startQuiklyActivity passes the number and
 * a flag as extras, initDatas reads them back, and configViews wires throttled clicks to request
 * an SMS code, reload the image code and submit the registration through QuicklyRegistPresenter.
 * With the flag false, timeStart runs one second after initDatas. With it true, the image-code row
 * is shown and loaded instead. Results come back through checkCodeResult, registSuccess and
 * smsOnError. A successful registration saves the login info, posts several EventBus events,
 * records a statistics event and closes the screen.
 */
package com.ixneren.reader.ui.activity.forgetPswd;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.statistics.SignUpEvent;
import com.ixneren.reader.support.CloseNumberCheckEvent;
import com.ixneren.reader.support.LoginCloseEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.support.SendVipEvent;
import com.ixneren.reader.ui.contract.QuicklyRegistContract;
import com.ixneren.reader.ui.presenter.QuicklyRegistPresenter;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class QuicklyRegistActivity extends ForgetPaswdAndRegistBaseActivity implements QuicklyRegistContract.View {

    @Inject
    QuicklyRegistPresenter presenter;
    /**
     * Comes from the "event_login_is_safety" extra and defaults to false. True makes the
     * image-code row visible from the start.
     */
    private boolean isSafety;
    /**
     * The phone number used in the image-code URL, the SMS request, the registration call and the
     * sign-up statistics event.
     */
    private String moblie;

    /**
     * @param isSafety true 不安全, 需要图形验证码
     */
    public static void startQuiklyActivity(Context context, boolean isSafety, String moblie) {
        Intent intent = new Intent(context, QuicklyRegistActivity.class);
        // These literal keys must match the ones read in initDatas. They differ from the AppConfig
        // keys used by the reset screen.
        intent.putExtra("event_login_is_safety", isSafety);
        intent.putExtra("event_is_phone", moblie);
        context.startActivity(intent);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    @Override
    public void initToolBar() {
        tv_title.setText("快速注册");
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }


    @Override
    public void initDatas() {
        // Attached first, so the presenter has a view before the click handlers can call it.
        presenter.attachView(this);
        isSafety = getIntent().getBooleanExtra("event_login_is_safety", false);
        moblie = getIntent().getStringExtra("event_is_phone");
        if (!isSafety) {
            Handler handler = new Handler();
            // The Handler belongs to the thread running initDatas, so timeStart runs on that same
            // thread 1000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeStart();
                }
            }, 1000);
        } else {
            rl_parent_iv_yanzhengma.setVisibility(View.VISIBLE);
            loadVerify();
        }
        super.initDatas();
    }

    @Override
    public void configViews() {
        // The shared views get registration wording here: the password label is renamed and the
        // reminder text is hidden.
        tv_newLoginPswd.setText("登录密码");
        tv_remind_registOrForget.setVisibility(View.GONE);
        //点击获取验证码
        RxView.clicks(iv_smsverification).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String graphicVerification_num = "";
                        // The image code is only checked while its row is not GONE. Otherwise an
                        // empty string goes to the presenter.
                        if (rl_parent_iv_yanzhengma.getVisibility() != View.GONE) {
                            graphicVerification_num = et_ivVerification_num.getText().toString();
                            if (TextUtils.isEmpty(graphicVerification_num)) {
                                MessageUtil.showMessageInActivity(TAG, "请输入验证码!");
                                return;
                            }
                        }
                        // The third argument is 0 here, while the reset screen passes 1.
                        presenter.checkRegistNum(moblie, graphicVerification_num, 0);
                    }
                });
        //点击刷新
        RxView.clicks(iv_verification).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loadVerify();
                    }
                });
        // Both inputs are trimmed, then checked. An empty field shows the fill-in message, a
        // 5-character password shows the length message, and 6 or more characters reach
        // getInfoRegist.
        RxView.clicks(tv_confim).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String smsVerification_num = et_smsVerification_num.getText().toString().trim();
                        String newLoginPswd_num = et_newLoginPswd_num.getText().toString().trim();
                        if (TextUtils.isEmpty(smsVerification_num) || TextUtils.isEmpty(newLoginPswd_num)) {
                            MessageUtil.showMessageInActivity(TAG, "请填写完整的信息后,方可注册");
                        } else if (newLoginPswd_num.length() < 6) {
                            MessageUtil.showMessageInActivity(TAG, "密码长度不少于6位");
                        } else {
                            presenter.getInfoRegist(moblie, smsVerification_num, newLoginPswd_num);
                        }

                    }
                });
    }


    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {

    }

    public void loadVerify() {
        Glide.with(QuicklyRegistActivity.this).load(BookApi.getBaseUrl() + "v3/user/auth_code/90/40/" + moblie + "?time=" + System.currentTimeMillis())
                .into(iv_verification);
    }


    @Override
    public void checkCodeResult(PhoneNumCheckResult successResultInfoBean) {
        // Any non-null result is treated as sent, and no status code is checked before timeStart.
        if (null != successResultInfoBean) {
            MessageUtil.showMessageInActivity(TAG, "短信发送成功");
            timeStart();
        }
    }

    @Override
    public void registSuccess(UserLoginModel userLoginModel) {
        if (null != userLoginModel) {
            // A code of 0 runs the success path. Any other code shows the server's status message
            // and keeps the screen open.
            if (userLoginModel.status.code == 0) {
                MessageUtil.showMessageInActivity(TAG, "注册成功");
                // Login info is saved before RefreshUserInfoEvent is posted, so subscribers that
                // reload user data read the new login.
                UserManager.getInstance().saveLoginInfo(userLoginModel, QuicklyRegistActivity.this);
                RefreshUserInfoEvent refreshUserInfoEvent = new RefreshUserInfoEvent();
                EventBus.getDefault().post(refreshUserInfoEvent);
                // SendVipEvent, carrying the count, is posted only when is_first reports status 1.
                if (userLoginModel.data.getIs_first().status == 1) {
                    SendVipEvent sendVipEvent = new SendVipEvent(userLoginModel.data.getIs_first().getCount());
                    EventBus.getDefault().post(sendVipEvent);
                }
                StatisticsManager.getInstance().trackEvent("signUp", new SignUpEvent(moblie));
                // LoginCloseEvent and CloseNumberCheckEvent are posted before finish, so the other
                // screens listening for them can close.
                LoginCloseEvent loginCloseEvent = new LoginCloseEvent();
                EventBus.getDefault().post(loginCloseEvent);
                CloseNumberCheckEvent closeNumberCheckEvent = new CloseNumberCheckEvent();
                EventBus.getDefault().post(closeNumberCheckEvent);
                finish();
            } else {
                MessageUtil.showMessageInActivity(TAG, "" + userLoginModel.status.msg);
            }
        }
    }

    @Override
    public void smsOnError(Throwable e) {
        // Only ApiCodeException carrying one of the two listed codes gets a reaction: the
        // image-code row is revealed and reloaded. Every other error is ignored here, and unlike
        // on the reset screen no message is shown.
        if (e instanceof  ApiCodeException){
            switch (((ApiCodeException) e).getErrorCode()) {
                case 31331:
                case 31332:
                    if (rl_parent_iv_yanzhengma.getVisibility()==View.GONE){
                        rl_parent_iv_yanzhengma.setVisibility(View.VISIBLE);
                    }
                    loadVerify();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
