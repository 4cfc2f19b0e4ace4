/*
 * Base for the app's activities: onCreate inflates the subclass layout, adds a colored status bar
 * view, binds views, injects the app component, wires an optional toolbar, then calls initDatas
 * and configViews and registers with EventBus, which onDestroy undoes. Payment outcomes arrive two
 * ways, an Alipay result through mHandler and other payment results as EventBus events, and both
 * end in showPayResult, which picks between a horn reward dialog and the shared pay result dialog.
 */
package com.ixneren.reader.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.alipay.PayResult;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.support.OtherPayTypeDialogEvent;
import com.ixneren.reader.ui.dialog.OtherPayDialog;
import com.ixneren.reader.ui.dialog.RewardDialog;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatusBarUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity {

    public Toolbar mCommonToolbar;
    protected TextView tv_title;
    protected Context mContext;
    /**
     * Read in onCreate and again by showStatusBar; a subclass must set it, and isNeedSetStatusBar,
     * before super.onCreate, e.g. in a field initializer, for the first status bar view to use it.
     */
    protected int statusBarColor = 0;
    protected View statusBarView = null;
    protected View decodeView;
    protected boolean isNeedSetStatusBar = true;
    protected boolean isLoadFinish;
    protected boolean swipeBackEnable = true;

    /**
     * 支付宝支付结果（what 1，arg1 1充值 2包月 3打赏）：取消只提示，成功或失败弹出支付结果框（失败类型加3）
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideDialog();
                // msg.obj must be a Map<String, String> or the unchecked cast fails; any status
                // other than 9000 or 6001 counts as failure, e.g. arg1 2 with status 4000 gives
                // showPayResult(5).
                String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
                if ("6001".equals(resultStatus)) {
                    MessageUtil.showMessageInActivity(TAG, "您已取消支付");
                } else {
                    showPayResult("9000".equals(resultStatus) ? msg.arg1 : msg.arg1 + 3);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must exist before the status bar view is created and before ButterKnife
        // binds, since both work on its views.
        setContentView(getLayoutId());
        if (isNeedSetStatusBar) {
            statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        }
        ButterKnife.bind(this);
        setupActivityComponent(ReaderApplication.getInstance().getAppComponent());
        mCommonToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Activities without a common_toolbar in their layout skip initToolBar and get no action
        // bar from here.
        if (mCommonToolbar != null) {
            initToolBar();
            setSupportActionBar(mCommonToolbar);
        }
        // initDatas runs before configViews, so views can be filled from data prepared first.
        initDatas();
        configViews();
        // 子类的@Subscribe方法（以及下面的支付结果）都靠这里注册；自己注册过的子类不再注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 微信、华为支付的结果，只由发起支付的页面弹出支付结果框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxOtherPayEventBus(OtherPayTypeDialogEvent event) {
        // Every registered activity receives the event, but only the one whose TAG matches the
        // event's activity name reacts.
        if (TAG.equals(event.getActivity_name())) {
            hideDialog();
            showPayResult(event.getOtherPayType());
        }
    }

    /**
     * 打赏成功且达到喇叭奖励门槛时弹出喇叭奖励框，否则弹出支付结果框
     */
    private void showPayResult(int type) {
        // Only type 3, a successful reward, tries the horn dialog; if that returns false, or for
        // any other type including failed reward 6, the pay result dialog opens with the saved
        // PAY_TYPE.
        if (type != 3 || !RewardDialog.showRewardHornDialog(this)) {
            OtherPayDialog.getInstance().showDialog(this, type, PreferenceUtils.getInstance().getInt("PAY_TYPE"), TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 是否允许右滑返回
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // FLAG_FULLSCREEN hides the system status bar, and the added status bar view turns
        // transparent so no colored strip remains.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clearing the flag brings the status bar back and restores statusBarColor on the added
        // view.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initToolBar();

    public abstract void initDatas();

    /**
     * 对各种控件进行设置、适配、填充数据
     */
    public abstract void configViews();
}
