/*
 * Opens a titled screen for one monthly-payment column and hands its filter to the list in the
 * layout through an EventBus event instead of fragment arguments. The key, value, title and child
 * nodes travel as intent extras, and initDatas reads them back and posts them as one
 * MonthPaymentCategoryIdEvent.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MonthPaymentBookStoreData;
import com.ixneren.reader.support.MonthPaymentCategoryIdEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 包月书库栏目的“查看更多”：按栏目条件筛选的包月书籍（MonthPaymentTwoLevelFragment）
 */
public class MontPaymentTwoLevelActivity extends BaseActivity {

    public static void startActivity(Context context, String key, String value, String title, List<MonthPaymentBookStoreData.ChildNode> childNode) {
        // The child nodes are copied into an ArrayList so they can go in as a Serializable extra;
        // each node must itself be serializable.
        context.startActivity(new Intent(context, MontPaymentTwoLevelActivity.class)
                .putExtra("key", key)
                .putExtra("value", value)
                .putExtra("title", title)
                .putExtra("child_node", new ArrayList<>(childNode)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_payment_twolevel;
    }

    /**
     * Nothing is injected for this screen.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText(getIntent().getStringExtra("title"));
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initDatas() {
        // 布局里的列表此时已注册事件
        MonthPaymentCategoryIdEvent event = new MonthPaymentCategoryIdEvent();
        event.key = getIntent().getStringExtra("key");
        event.value = getIntent().getStringExtra("value");
        // Unchecked cast back from the Serializable extra written by startActivity.
        event.child_node = (List<MonthPaymentBookStoreData.ChildNode>) getIntent().getSerializableExtra("child_node");
        // A plain post, not a sticky one, so only subscribers registered at this moment receive
        // the filter.
        EventBus.getDefault().post(event);
    }

    @Override
    public void configViews() {
    }
}
