/*
 * Shows one user message whose title, time and content are fetched from the server. startActivity
 * passes the message id and group as extras. initDatas attaches the presenter and requests the
 * detail with those two values and the app token. The result arrives in showMessageDetail, which
 * fills the views, and complete dismisses the loading dialog that configViews opened. onDestroy
 * detaches the presenter once the screen goes away.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyMessageDetailResult;
import com.ixneren.reader.ui.contract.MyMessageDetailContract;
import com.ixneren.reader.ui.presenter.MyMessageDetailPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.toptechs.libaction.action.Action;

import javax.inject.Inject;

public class MyMessageDetailActivity extends BaseActivity implements MyMessageDetailContract.View{

    @Bind(R.id.notice_title_tv)
    TextView noticeTitleTv;
    @Bind(R.id.notice_time_tv)
    TextView noticeTimeTv;
    @Bind(R.id.notice_summary_tv)
    TextView noticeSummaryTv;

    @Inject
    MyMessageDetailPresenter myMessageDetailPresenter;

    private MyMessageDetailResult.MyMessageDetail myMessageDetail;

    /**
     * Does nothing when context is null. Otherwise the Intent is built inside an Action handed to
     * ActionUtil.runAction, so whether and when the screen opens is decided by that call.
     */
    public static void startActivity(final Context context, final String id, final String group) {
        if (context != null) {
            ActionUtil.runAction(context, new Action() {
                @Override
                public void call() {
                    Intent i = new Intent(context, MyMessageDetailActivity.class);
                    i.putExtra("id", id);
                    i.putExtra("group", group);
                    context.startActivity(i);
                }
            });
        }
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
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        myMessageDetailPresenter.attachView(this);
        // The request key joins both extras with a hyphen: id "12" and group "3" give "12-3". A
        // missing extra is concatenated as the text "null".
        myMessageDetailPresenter.getMessageDetail(getIntent().getStringExtra("id") + "-" + getIntent().getStringExtra("group"),
                ReaderApplication.getInstance().getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myMessageDetailPresenter != null)
            myMessageDetailPresenter.detachView();
    }

    @Override
    public void configViews() {
        showDialog();
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
        dismissDialog();
    }

    @Override
    public void showMessageDetail(MyMessageDetailResult result) {
        // A null result or null data shows an error message through MessageUtil and leaves the
        // views and myMessageDetail unchanged.
        if(result == null || result.data == null) {
            MessageUtil.showMessageInActivity(TAG, "消息错误");
            return;
        };
        myMessageDetail = result.data;
        // The title is written twice, once to the toolbar title and once to the heading in the
        // body.
        tv_title.setText(result.data.title);
        noticeTitleTv.setText(result.data.title);
        noticeTimeTv.setText(result.data.created_at);
        noticeSummaryTv.setText(result.data.content);
    }
}
