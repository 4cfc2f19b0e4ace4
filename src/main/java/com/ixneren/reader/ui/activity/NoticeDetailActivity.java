/*
 * Displays one announcement whose title, time and body all come from Intent extras, so it makes no
 * request of its own. startActivity writes the three values under the PARAM_ keys, and configViews
 * reads them back into the three text views.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.NetworkUtils;

public class NoticeDetailActivity extends BaseActivity {

    @Bind(R.id.notice_title_tv)
    TextView noticeTitleTv;
    @Bind(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @Bind(R.id.notice_summary_tv)
    TextView noticeSummaryTv;

    /**
     * startActivity and configViews both use these keys, so a value written under one key is read
     * back under the same key.
     */
    public final static String PARAM_TITLE = "title";
    public final static String PARAM_TIME = "time";
    public final static String PARAM_CONTENT = "content";

    public static void startActivity(Context context, String title, String time, String content) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_TIME, time);
        intent.putExtra(PARAM_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("公告详情");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
        }
    }

    @Override
    public void configViews() {
        Intent intent = getIntent();
        // A missing extra reads as null, which a TextView displays as empty text.
        noticeTitleTv.setText(intent.getStringExtra(PARAM_TITLE));
        noticeTimeTv.setText(intent.getStringExtra(PARAM_TIME));
        noticeSummaryTv.setText(intent.getStringExtra(PARAM_CONTENT));
    }


}
