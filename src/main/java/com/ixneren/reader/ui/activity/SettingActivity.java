/*
 * Shows the settings screen. It has one checkbox that reads and writes the AppConfig.autoSubscribe
 * preference, and one row that opens AboutActivity.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

/**
 * 设置：自动购买下一章、关于我们
 */
public class SettingActivity extends BaseActivity {

    /**
     * Bound from the layout; its checked state mirrors the autoSubscribe preference.
     */
    @Bind(R.id.cb_auto_subscribe)
    CheckBox cb_auto_subscribe;
    @Bind(R.id.rl_about)
    View rl_about;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("设置");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        // 阅读页购买章节时勾选“自动购买”会打开它
        cb_auto_subscribe.setChecked(PreferenceUtils.getInstance().getBoolean(AppConfig.autoSubscribe, false));
        // The box is checked from the stored value (default false) before this listener is
        // attached, so the setup does not write the value back.
        cb_auto_subscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written straight away; there is no save step.
                PreferenceUtils.getInstance().putBoolean(AppConfig.autoSubscribe, isChecked);
            }
        });
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.startActivity(mContext);
            }
        });
    }
}
