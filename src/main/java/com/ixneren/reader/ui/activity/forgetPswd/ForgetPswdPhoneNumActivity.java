/*
 * Checks a phone number before quick registration or password reset; the boolean extra picks which
 * flow runs. The user types a number, and Next stays enabled only while the field holds non-blank
 * text. A valid number goes to the injected presenter. It reports back through checkResult on
 * success or checkLoginOnEer on an API error. Each callback routes to the registration or
 * password-change screen, or shows a dialog, depending on isLogin and the returned code. The
 * presenter is attached in initDatas and detached in onDestroy.
 */
package com.ixneren.reader.ui.activity.forgetPswd;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.PhoneNumCheckResult;
import com.ixneren.reader.support.CloseNumberCheckEvent;
import com.ixneren.reader.ui.activity.LoginActivity;
import com.ixneren.reader.ui.contract.ForgetAndRegistCheckNumContract;
import com.ixneren.reader.ui.presenter.ForgetAndRegistCheckNumPresenter;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.DialogUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PhoneUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 快速注册&&忘记密码
 */

public class ForgetPswdPhoneNumActivity extends BaseActivity implements ForgetAndRegistCheckNumContract.View {


    @Bind(R.id.et_user_num)
    EditText et_user_num;
    @Bind(R.id.btn_checkNum_next)
    Button btn_checkNum_next;
    @Inject
    ForgetAndRegistCheckNumPresenter present;
    @Bind(R.id.iv_acount_delete)
    View iv_acount_delete;
    @Bind(R.id.ll_pswd_forget_remind)
    View ll_pswd_forget_remind;
    //标识是快速注册还是忘记密码，true为快速注册
    private boolean isLogin;
    /**
     * Captured when Next is tapped and reused by the later presenter callbacks and dialog buttons,
     * so it holds the number that was actually checked.
     */
    private String phoneNum;

    /**
     * Callers choose the flow here: true opens quick registration, false opens forgot password.
     */
    public static void startForgetAndRegist(Context mContext,boolean isLogin) {
        Intent mIntent = new Intent(mContext, ForgetPswdPhoneNumActivity.class);
        mIntent.putExtra(AppConfig.eventIsLogin, isLogin);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutId() {
        // A missing extra yields false, which selects the forgot-password mode.
        isLogin = getIntent().getBooleanExtra(AppConfig.eventIsLogin,false);
        return R.layout.activity_forget_pswd;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        if (isLogin){
            tv_title.setText("快速注册");
        }else{
            tv_title.setText("忘记密码");
            // The reminder panel is shown only in forgot-password mode; in registration mode it
            // keeps its layout visibility.
            ll_pswd_forget_remind.setVisibility(View.VISIBLE);
        }
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void configViews() {

    }

    @Override
    public void initDatas() {
        // Attached before any request can be sent, so presenter results have a view to report to.
        present.attachView(this);
        et_user_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input counts as empty and keeps Next disabled.
                if (s.toString().trim().length() > 0) {
                    iv_acount_delete.setVisibility(View.VISIBLE);
                    btn_checkNum_next.setEnabled(true);
                } else {
                    iv_acount_delete.setVisibility(View.INVISIBLE);
                    btn_checkNum_next.setEnabled(false);
                }
            }
        });

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap sends one check request, not two.
        RxView.clicks(btn_checkNum_next).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        clickNext();
                    }
                });

        RxView.clicks(iv_acount_delete).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        // Clearing the text fires afterTextChanged, which sets the icon INVISIBLE
                        // and disables Next; the following line then hides it fully with GONE.
                        if (iv_acount_delete.getVisibility() == View.VISIBLE) {
                            et_user_num.setText("");
                            iv_acount_delete.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void clickNext() {
        phoneNum = et_user_num.getText().toString();
        // Only numbers accepted by PhoneUtils reach the presenter; the last argument is 0 for
        // registration and 1 for password reset.
        if (PhoneUtils.isMobileNO(phoneNum)) {
            if (isLogin){
                present.checkRegistNum(phoneNum, "", 0);
            }else{
                present.checkRegistNum(phoneNum, "", 1);
            }
        } else {
            MessageUtil.showMessageInActivity(TAG, "您输入的手机号格式有误,请重新输入");
        }
    }

    @Override
    public void checkResult(PhoneNumCheckResult phoneNumCheckResult) {
        if (phoneNumCheckResult != null) {
            // Only status code 0 is handled; any other code returns silently without navigating.
            switch (phoneNumCheckResult.status.code) {
                case 0:
                    if (isLogin){
                        QuicklyRegistActivity.startQuiklyActivity(this, false, phoneNum);
                    }else{
                        ForgetPswdChangeActivity.startForgetAndRegist(this,false,phoneNum);
                    }
                    break;
            }
        }
    }

    /**
     * Routes API errors by code; in each mode one code gets a confirmation dialog and every other
     * code navigates onward with the flag set to true.
     */
    @Override
    public void checkLoginOnEer(ApiException e) {
        int code = e.getCode();
        // Codes 1000 to 1003 only show the server message and stop, whichever mode is active.
        if(code == 1000 || code == 1001 || code == 1002 || code == 1003){
            MessageUtil.showMessageInActivity(TAG,e.getDisplayMessage());
            return;
        }
        if (isLogin){
            // In registration mode, 31310 means the number is already registered, so the user is
            // offered login; any other code proceeds to registration.
            if (code == 31310){
                DialogUtils.showAlertDialog(this,"提示",Html.fromHtml("您输入的手机号码已注册,是否登录"),
                        "是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the activity just below this one is already LoginActivity,
                                // finishing returns to it, so a second login screen is not
                                // started.
                                Activity secondTopActivity = ActivityStack.getInstance().getSecondTopActivity();
                                if (secondTopActivity == null || !secondTopActivity.getClass().getName().equals(LoginActivity.class.getName())){
                                    LoginActivity.startActivity(mContext);
                                }
                                finish();
                            }
                        },"否",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }else{
                QuicklyRegistActivity.startQuiklyActivity(ForgetPswdPhoneNumActivity.this, true, phoneNum);

            }
        }else{
            // In reset mode, 31303 means the account does not exist, so the user is offered
            // registration; any other code proceeds to the password-change screen.
            if (code == 31303){
                DialogUtils.showAlertDialog(this,"提示",Html.fromHtml("该账号尚未注册，是否立即注册？"),
                        "是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                QuicklyRegistActivity.startQuiklyActivity(ForgetPswdPhoneNumActivity.this, true, phoneNum);

                            }
                        },"否",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }else{
                ForgetPswdChangeActivity.startForgetAndRegist(this, true, phoneNum);
            }
        }
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }

    /**
     * Closes this screen when a CloseNumberCheckEvent is posted; the handler runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CloseNumberCheckEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching releases the presenter's reference to this view; the null check skips it when
        // no presenter is set.
        if (present != null) {
            present.detachView();
        }
    }
}
