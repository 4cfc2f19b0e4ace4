/*
 * Shell screen for the monthly-payment library: it only sets the layout and toolbar title and
 * loads no data itself, so the content comes from what the layout holds.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;

/**
 * 包月书库（BookStoreMonthPaymentFragment）
 */
public class MonthPaymentActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MonthPaymentActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_payment;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Injects into this activity even though it declares no injected fields.
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("包月书库");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
    }
}
