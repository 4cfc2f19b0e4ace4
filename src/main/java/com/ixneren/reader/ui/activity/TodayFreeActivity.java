/*
 * Lists today's free books for one sex in a pull-to-refresh list, and tapping a book opens its
 * details. The first load in configViews and every pull both go through onRefresh, which asks the
 * presenter. showTodayFree replaces the list, showError switches to the base class's error state,
 * and complete stops the refresh spinner.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.TodayFreeResult;
import com.ixneren.reader.ui.adapter.TodayFreeListAdapter;
import com.ixneren.reader.ui.contract.TodayFreeContract;
import com.ixneren.reader.ui.presenter.TodayFreePresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

import javax.inject.Inject;

/**
 * 今日免费：sex 1男生 2女生，没有时按阅读偏好
 */
public class TodayFreeActivity extends BaseRVActivity<TodayFreeResult.DataBean.ListsBean> implements TodayFreeContract.View {

    /**
     * Intent extra key; the values 1 and 2 are as described in the class comment.
     */
    public static final String INTENT_SEX = "sex";

    @Inject
    TodayFreePresenter mPresenter;

    public static void startActivity(Context context, int sex) {
        context.startActivity(new Intent(context, TodayFreeActivity.class).putExtra(INTENT_SEX, sex));
    }

    @Override
    public int getLayoutId() {
        // Reuses the author-books layout.
        return R.layout.activity_author_books;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("今日免费");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(TodayFreeListAdapter.class, true, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        int hobby = PreferenceUtils.getInstance().getInt(AppConfig.hobbyState);
        // The preference is used only when the intent has no sex extra: hobby 2 gives 2, and
        // anything else, such as 0 or 1, gives 1. startActivity always sets the extra.
        mPresenter.getTodayFree(getIntent().getIntExtra(INTENT_SEX, hobby == 2 ? 2 : 1));
    }

    @Override
    public void showTodayFree(TodayFreeResult result) {
        // Clearing first stops a refresh from stacking a second copy of the list.
        mAdapter.clear();
        mAdapter.addAll(result.data.lists);
    }

    @Override
    public void onItemClick(int position) {
        TodayFreeResult.DataBean.ListsBean book = mAdapter.getItem(position);
        // book_id is turned into a string, so 7 becomes "7".
        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);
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
