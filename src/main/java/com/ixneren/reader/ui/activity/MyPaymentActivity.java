/*
 * Shows the monthly-subscription screen: a toolbar titled 我的包月 with a back icon, and a content
 * area that configViews fills with MonthPaymentPrivilegeFragment. Nothing is injected and no data
 * is loaded here, so setupActivityComponent and initDatas stay empty.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.MonthPaymentPrivilegeFragment;

/**
 * 我的包月：包月特权网页，页面里可以开通包月
 */
public class MyPaymentActivity extends BaseActivity {

    public static void startMyPaymentActivity(Context context) {
        context.startActivity(new Intent(context, MyPaymentActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_payment;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的包月");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        // replace swaps whatever is in fl_content for a new fragment each time configViews runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MonthPaymentPrivilegeFragment()).commit();
    }
}
