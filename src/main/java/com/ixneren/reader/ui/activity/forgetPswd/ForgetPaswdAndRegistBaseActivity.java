/*
 * Shared screen for quick registration and password recovery: it binds the image-code row, the SMS
 * code field and button, and the new-password and confirm views from one layout, and drives a
 * 60-second resend countdown on the SMS button. initDatas builds the timer and its two listeners,
 * so timeStart must not be called before initDatas has run, because mTimer is null until then.
 * timeStart disables the button and starts the countdown, the finish listener re-enables it, and
 * onDestroy stops any countdown still running.
 */
package com.ixneren.reader.ui.activity.forgetPswd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.utils.TickCountDownTimer;

/**
 * 快速注册和找回密码共用的页面：图形验证码（需要时显示）、短信验证码、密码
 */
public abstract class ForgetPaswdAndRegistBaseActivity extends BaseActivity {

    @Bind(R.id.rl_parent_iv_yanzhengma)
    View rl_parent_iv_yanzhengma;
    @Bind(R.id.et_ivVerification_num)
    EditText et_ivVerification_num;
    @Bind(R.id.iv_verification)
    ImageView iv_verification;
    @Bind(R.id.et_smsVerification_num)
    EditText et_smsVerification_num;
    @Bind(R.id.iv_smsverification)
    TextView iv_smsverification;
    @Bind(R.id.tv_newLoginPswd)
    TextView tv_newLoginPswd;
    @Bind(R.id.et_newLoginPswd_num)
    EditText et_newLoginPswd_num;
    @Bind(R.id.tv_remind_registOrForget)
    TextView tv_remind_registOrForget;
    @Bind(R.id.tv_confim)
    TextView tv_confim;
    private TickCountDownTimer mTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_regist;
    }

    @Override
    public void initDatas() {
        // Total length is 60 * 1000 = 60000 milliseconds. The tick listener writes the seconds
        // count it receives into the button, for example 重发(42s).
        mTimer = new TickCountDownTimer(60 * 1000, 1);
        mTimer.setTickListener(new TickCountDownTimer.TickListener() {
            @Override
            public void onChange(int secondTimes) {
                iv_smsverification.setText("重发(" + secondTimes + "s)");
            }
        });
        mTimer.setFinishListener(new TickCountDownTimer.FinishListener() {
            @Override
            public void onEnd() {
                // Re-enabling here is the only step that undoes the disable in timeStart, so the
                // user can ask for a new code once the countdown ends.
                iv_smsverification.setEnabled(true);
                iv_smsverification.setText("获取验证码");
            }
        });
    }

    /**
     * 短信已发出：60秒内不能再获取验证码
     */
    public void timeStart() {
        // The button is disabled before the timer starts so that taps during the countdown cannot
        // trigger another SMS request.
        iv_smsverification.setEnabled(false);
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer stays null if initDatas never ran, so the check avoids a NullPointerException.
        // Cancelling keeps later ticks from writing to the views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
