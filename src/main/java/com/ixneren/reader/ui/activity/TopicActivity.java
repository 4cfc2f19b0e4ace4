/*
 * Lists topics in a pull-to-refresh list; tapping a topic opens its url in WebViewActivity.
 * configViews sets up the adapter and starts the first load through onRefresh, so the first load
 * and every pull share one path. The presenter answers with showTopicList, which replaces the
 * rows, or with showError; complete then stops the spinner.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.TopicListResult;
import com.ixneren.reader.ui.adapter.TopicListAdapter;
import com.ixneren.reader.ui.contract.TopicContract;
import com.ixneren.reader.ui.presenter.TopicPresenter;

import javax.inject.Inject;

/**
 * 专题列表，点开专题的网页
 */
public class TopicActivity extends BaseRVActivity<TopicListResult.DataBean> implements TopicContract.View {

    @Inject
    TopicPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TopicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_center;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("专题");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // Attached here, before configViews makes the first request.
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(TopicListAdapter.class, true, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getTopicList();
    }

    @Override
    public void showTopicList(TopicListResult topicListResult) {
        // Clearing before adding makes each reply replace the list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(topicListResult.data);
    }

    @Override
    public void onItemClick(int position) {
        // The row's url is passed as it is; WebViewActivity adds its own parameters before loading
        // it.
        WebViewActivity.startActivity(mContext, mAdapter.getItem(position).url);
    }

    @Override
    public void showError(Exception e) {
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
