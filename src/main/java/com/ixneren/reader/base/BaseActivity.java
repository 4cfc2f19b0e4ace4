package com.ixneren.reader.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.StatusBarUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends RxAppCompatActivity {

    public Toolbar mCommonToolbar;
    protected TextView tv_title;
    protected Context mContext;
    private WeakReference<Activity> mStackRef;
    protected int statusBarColor = 0;
    protected View statusBarView = null;
    protected View decodeView;
    protected boolean isNeedSetStatusBar = true;
    protected boolean isLoadFinish;
    protected boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mStackRef = new WeakReference<Activity>(this);
        ActivityStack.getInstance().pushActivity(mStackRef);
        setContentView(getLayoutId());
        if (isNeedSetStatusBar) {
            statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        }
        ButterKnife.bind(this);
        setupActivityComponent(ReaderApplication.getInstance().getAppComponent());
        mCommonToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (mCommonToolbar != null) {
            initToolBar();
            setSupportActionBar(mCommonToolbar);
        }
        initDatas();
        configViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        ActivityStack.getInstance().removeActivity(mStackRef);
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
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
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
