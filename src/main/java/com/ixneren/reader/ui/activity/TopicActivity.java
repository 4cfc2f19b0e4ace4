package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.TopicListResult;
import com.ixneren.reader.ui.adapter.TopicListAdapter;
import com.ixneren.reader.ui.contract.TopicContract;
import com.ixneren.reader.ui.presenter.TopicPresenter;

import javax.inject.Inject;

/**
 * 专题列表：专题有链接时打开网页，否则打开它的书
 */
public class TopicActivity extends BaseRVActivity<TopicListResult.DataBean> implements TopicContract.View {

    @Inject
    TopicPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TopicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_books;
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
    public void showTopicList(TopicListResult result) {
        mAdapter.clear();
        mAdapter.addAll(result.data);
    }

    @Override
    public void onItemClick(int position) {
        TopicListResult.DataBean topic = mAdapter.getItem(position);
        if (TextUtils.isEmpty(topic.url)) {
            BookDetailActivity.startActivity(mContext, topic.book_id, topic.book_name, 1);
        } else {
            WebViewActivity.startActivity(mContext, topic.url);
        }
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
