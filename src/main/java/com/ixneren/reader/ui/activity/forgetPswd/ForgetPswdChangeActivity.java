/*
 * Runs a password-reset screen for one phone number. startForgetAndRegist puts the number and a
 * flag into the Intent, and configViews reads them back. Throttled click handlers in configViews
 * send SMS-code requests and the final change request to the injected presenter, which reports
 * back through smsSuccData, changeResultData and smsChangeOnError. When the flag is true, the
 * image-code row is shown and loaded, and its text must be filled in before an SMS request is
 * sent. The presenter is attached in configViews and detached in onDestroy.
 */
package com.ixneren.reader.ui.activity.forgetPswd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.ForgetPswdResult;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.support.CloseNumberCheckEvent;
import com.ixneren.reader.support.GoToLoginEvent;
import com.ixneren.reader.ui.contract.ForgetPswdContract;
import com.ixneren.reader.ui.presenter.ForgetPswdChangePresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.MessageUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 找回密码: 短信验证码 + 新密码
 */
public class ForgetPswdChangeActivity extends ForgetPaswdAndRegistBaseActivity implements ForgetPswdContract.View {


    @Inject
    ForgetPswdChangePresenter presenter;
    private String phoneNum;
    /**
     * Set by the confirm handler just before changePswd, so that changeResultData can put the same
     * password into GoToLoginEvent.
     */
    private String pswd;
    /**
     * Comes from the eventForgetIsSafety extra and defaults to false. When true, the screen starts
     * with the image-code row visible instead of calling timeStart.
     */
    private boolean isSafety;

    /**
     * @param isrgist true 时需要图形验证码
     */
    public static void startForgetAndRegist(Context context, boolean isrgist, String mobile) {
        Intent intent = new Intent(context, ForgetPswdChangeActivity.class);
        // configViews reads the number back with this same eventIsForget key, so the two keys must
        // stay equal.
        intent.putExtra(AppConfig.eventIsForget, mobile);
        intent.putExtra(AppConfig.eventForgetIsSafety, isrgist);
        context.startActivity(intent);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }


    @Override
    public void initToolBar() {
        tv_title.setText("忘记密码");
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }


    @Override
    public void configViews() {
        // Attached before any click handler is wired, so every presenter call made from a click
        // has a view to answer to.
        presenter.attachView(this);
        phoneNum = getIntent().getStringExtra(AppConfig.eventIsForget);
        isSafety = getIntent().getBooleanExtra(AppConfig.eventForgetIsSafety, false);
        if (!isSafety) {
            timeStart();
        } else {
            rl_parent_iv_yanzhengma.setVisibility(View.VISIBLE);
            loadVerify();
        }
        RxView.clicks(iv_smsverification).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String graphicVerification_num = "";
                        // The image code is only required while its row is not GONE. Otherwise an
                        // empty string is sent, so the same call serves both flows.
                        if (rl_parent_iv_yanzhengma.getVisibility() != View.GONE) {
                            graphicVerification_num = et_ivVerification_num.getText().toString();
                            if (TextUtils.isEmpty(graphicVerification_num)) {
                                MessageUtil.showMessageInActivity(TAG, "请输入验证码!");
                                return;
                            }
                        }
                        // The third argument is 1 here, while the registration screen passes 0 to
                        // its own presenter.
                        presenter.checkForgetNum(phoneNum, graphicVerification_num, 1);
                    }
                });


        RxView.clicks(iv_verification).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        loadVerify();
                    }
                });
        // Both fields are trimmed, then checked. Empty input shows the fill-in message, "12345"
        // (length 5) shows the length message, and "123456" reaches changePswd.
        RxView.clicks(tv_confim).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String smsVerification_num = et_smsVerification_num.getText().toString().trim();
                        pswd = et_newLoginPswd_num.getText().toString().trim();
                        if (TextUtils.isEmpty(smsVerification_num) || TextUtils.isEmpty(pswd)) {
                            MessageUtil.showMessageInActivity(TAG, "请填写完整的信息后,方可找回密码");
                        } else if (pswd.length() < 6) {
                            MessageUtil.showMessageInActivity(TAG, "密码长度不少于6位");
                        } else {
                            presenter.changePswd(pswd, phoneNum, smsVerification_num);
                        }
                    }
                });
    }


    @Override
    public void smsSuccData(PhoneNumCheckResult successResultInfoBean) {
        if (null != successResultInfoBean) {
            // Only a status code of 0 counts as sent and calls timeStart. A non-null result with
            // any other code shows nothing.
            if (successResultInfoBean.status.code == 0) {
                MessageUtil.showMessageInActivity(TAG, "短信发送成功");
                timeStart();
            }
        }
    }

    @Override
    public void changeResultData(ForgetPswdResult forgetPswdModule) {
        if (null != forgetPswdModule) {
            GoToLoginEvent goToLoginEvent = new GoToLoginEvent(phoneNum, pswd);
            // Both events are posted before finish, so subscribers receive the phone number and
            // password while this screen closes.
            EventBus.getDefault().post(goToLoginEvent);
            CloseNumberCheckEvent closeNumberCheckEvent = new CloseNumberCheckEvent();
            EventBus.getDefault().post(closeNumberCheckEvent);
            finish();
        }
    }

    @Override
    public void smsChangeOnError(Throwable e) {
        switch (((ApiCodeException) e).getErrorCode()) {
            // Either of these two codes reveals the image-code row and reloads it, so that the
            // next SMS request must carry an image code.
            case 31331:
            case 31332:
                if (rl_parent_iv_yanzhengma.getVisibility() == View.GONE) {
                    rl_parent_iv_yanzhengma.setVisibility(View.VISIBLE);
                }
                loadVerify();
                break;
            default:

                break;

        }
        // The exception message is shown for every code, including the two above.
        MessageUtil.showMessageInActivity(TAG, e.getMessage());
    }


    public void loadVerify() {
        // The current time in the query string makes the URL different on every call. For example,
        // base + "v3/user/auth_code/90/40/" + phone + "?time=…" changes with each tap.
        Glide.with(ForgetPswdChangeActivity.this).load(BookApi.getBaseUrl() + "v3/user/auth_code/90/40/" + phoneNum + "?time=" + System.currentTimeMillis())
                .into(iv_verification);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded against a presenter that was never injected.
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
