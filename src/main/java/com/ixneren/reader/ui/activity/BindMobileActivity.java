/*
 * Lets the user bind a mobile number, or shows an already-bound number masked. configViews tints
 * the buttons, picks one of two panels from the application's cached account info, and wires
 * throttled clicks that request an SMS code or commit the number and code through the injected
 * presenter. The presenter answers through showVerficationInfo, which starts the countdown, and
 * showBindMobileInfo, which on success fetches the user info. showUserInfo then stores the
 * account, updates the panels and posts RefreshUserIconEvent.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BindMobileResult;
import com.ixneren.reader.model.RegistSmsData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.RefreshUserIconEvent;
import com.ixneren.reader.ui.contract.BindMobileContract;
import com.ixneren.reader.ui.presenter.BindMobilPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PhoneUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.TickCountDownTimer;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.utils.LogUtils;
import com.ixneren.reader.utils.face.AccountInfoStore;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BindMobileActivity extends BaseActivity implements BindMobileContract.View {

    @Inject
    BindMobilPresenter mBindMobilPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_bindmobile;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("绑定手机号");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mBindMobilPresenter.attachView(this);
    }

    @Bind(R.id.ll_bind_mobile)
    LinearLayout mFlBindMobile;

    @Bind(R.id.ll_unbind_mobile)
    LinearLayout mLlUnbindMobile;

    @Bind(R.id.tv_user_mobile_num)
    TextView mTvUserMobileNum;

    @Bind(R.id.tv_bind_phone_user_mobile)
    EditText mTvBindPhoneUserMobile;


    @Bind(R.id.btn_get_code)
    Button mBtnGetCode;

    @Bind(R.id.tv_bind_phone_code)
    EditText mTvBindPhoneCode;

    @Bind(R.id.btn_bind_mobile_commit)
    Button mBtnBindMobileCommit;

    private TickCountDownTimer mTimer;

    @Override
    public void configViews() {
        ReaderUtils.tintStateListColors(mContext, mBtnBindMobileCommit, ReaderUtils.resolveThemeAttr(mContext, R.attr.appBg), ReaderUtils.resolveThemeAttr(mContext, R.attr.tmAppBg));
        ReaderUtils.tintStateListColors(mContext, mBtnGetCode, ReaderUtils.resolveThemeAttr(mContext, R.attr.appBg), ReaderUtils.resolveThemeAttr(mContext, R.attr.tmAppBg));

        setBindState(ReaderApplication.getInstance().getAccountInfo());
        // throttleFirst passes the first click and drops further clicks within 500 ms, so a double
        // tap sends one request.
        RxView.clicks(mBtnGetCode).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String mobile = mTvBindPhoneUserMobile.getText().toString().trim();
                if (verifyMobileNumber(mobile)) {
                    mBindMobilPresenter.getVerificationCode(mobile, "2");
                }
            }
        });

        RxView.clicks(mBtnBindMobileCommit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The number is kept in mMobile because showUserInfo later writes it into the
                // account.
                mMobile = mTvBindPhoneUserMobile.getText().toString().trim();
                String code = mTvBindPhoneCode.getText().toString().trim();
                if (verifyMobileNumber(mMobile)) {
                    // The number is validated first, so an empty number reports that problem
                    // before the missing-code message; the code itself is only checked for
                    // emptiness.
                    if (TextUtils.isEmpty(code)) {
                        MessageUtil.showMessageInActivity(TAG, "请输入验证码");
                    } else {
                        mBindMobilPresenter.commitBindInfo(code, mMobile);
                    }
                }
            }
        });

        // The finish listener restores the code button, and the tick listener puts the onChange
        // value into the resend label.
        mTimer = new TickCountDownTimer(60 * 1000, 1 * 1);
        mTimer.setFinishListener(new TickCountDownTimer.FinishListener() {
            @Override
            public void onEnd() {
                // Re-enabling undoes the setEnabled(false) from showVerficationInfo, so a new code
                // can be requested.
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText("获取验证码");
                mBtnBindMobileCommit.setEnabled(true);
            }
        });

        mTimer.setTickListener(new TickCountDownTimer.TickListener() {
            @Override
            public void onChange(int secondTimes) {
                mBtnGetCode.setText("重发(" + secondTimes + "s)");
            }
        });
    }

    /**
     * Empty input and a number that PhoneUtils.isMobileNO rejects each show a message and return
     * false, so callers only test the result.
     */
    private boolean verifyMobileNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            MessageUtil.showMessageInActivity(TAG, "手机号码不能为空");
            return false;
        } else if (!PhoneUtils.isMobileNO(mobile)) {
            MessageUtil.showMessageInActivity(TAG, "您输入的手机号格式有误,请重新输入");
            return false;
        }
        return true;
    }

    private void setBindState(AcountInfoResult account) {
        // A mobile value of 0 or less counts as unbound and shows the binding form.
        if (account != null && account.data.mobile > 0) {
            mFlBindMobile.setVisibility(View.VISIBLE);
            mLlUnbindMobile.setVisibility(View.GONE);
            String mobile = String.valueOf(account.data.mobile);
            // Masks three digits after the first four: 13812345678 matches on its first ten digits
            // and becomes 1381***5678.
            mobile = mobile.replaceAll("(\\d{4})\\d{3}(\\d{3})", "$1***$2");
            mTvUserMobileNum.setText(mobile);
        } else {
            mFlBindMobile.setVisibility(View.GONE);
            mLlUnbindMobile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields to this activity's views once super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected void onDestroy() {
        // Either field may be null if configViews or injection never ran, hence the checks.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBindMobilPresenter != null) {
            mBindMobilPresenter.detachView();
        }
    }

    @Override
    public void showVerficationInfo(RegistSmsData smsData) {
        // Only status code 0 disables the button, shows the sent message and starts the countdown;
        // other codes leave the button usable.
        if (smsData.status.code == 0) {
            mBtnGetCode.setEnabled(false);
            MessageUtil.showMessageInActivity(TAG, "验证码已经发出,请注意查收");
            mTimer.start();
        }
    }

    //绑定成功之后需要刷新用户信息,显示绑定的手机号信息
    private String mMobile;

    @Override
    public void showBindMobileInfo(BindMobileResult result) {
        // Success needs a non-null result and status with code 0. The user info is then refetched
        // only if the stored login has a positive uid.
        if (result != null && result.status != null && result.status.code == 0) {
            MessageUtil.showMessageInActivity(TAG, "手机绑定成功");

            UserLoginModel bean = UserManager.getInstance().getUserLoginModel();
            if (bean != null && bean.data != null && bean.data.getUid() > 0) {
                mBindMobilPresenter.getUserInfo(bean.data.getUid());
            }
        }
    }

    @Override
    public void showUserInfo(AcountInfoResult account) {
        if (account != null) {
            // The fetched account is given the number from the last commit before it is cached in
            // MainActivity.sAcountInfoResult and saved with AccountInfoStore. That way
            // setBindState shows the new binding.
            account.data.mobile=Long.parseLong(mMobile);
            LogUtils.d(TAG, "绑定的手机号:  "+account.data.mobile);
            MainActivity.sAcountInfoResult = account;
            AccountInfoStore.save(mContext, account);
            setBindState(account);
            //通知刷新用户信息
            EventBus.getDefault().post(new RefreshUserIconEvent());
        }
    }

}
