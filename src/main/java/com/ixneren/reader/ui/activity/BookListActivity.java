/*
 * Lists book lists with pull-to-refresh. configViews builds the adapter and starts a first
 * refresh, each refresh asks the presenter for the lists, and showBookList replaces the adapter
 * contents. complete stops the refresh spinner, and tapping a row opens BookListDetailActivity
 * with that list's id.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookListResult;
import com.ixneren.reader.ui.adapter.BookListAdapter;
import com.ixneren.reader.ui.contract.BookListContract;
import com.ixneren.reader.ui.presenter.BookListPresenter;

import javax.inject.Inject;

/**
 * 书单列表
 */
public class BookListActivity extends BaseRVActivity<BookListResult.BookListData> implements BookListContract.View {

    @Inject
    BookListPresenter mPresenter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BookListActivity.class));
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
        tv_title.setText("书单");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(BookListAdapter.class, true, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The base class's refresh handling runs before the new request goes out.
        super.onRefresh();
        mPresenter.getBookList();
    }

    @Override
    public void showBookList(BookListResult result) {
        // Clearing before adding stops a refresh from duplicating rows.
        mAdapter.clear();
        mAdapter.addAll(result.data);
    }

    @Override
    public void onItemClick(int position) {
        BookListDetailActivity.startActivity(mContext, mAdapter.getItem(position).id);
    }

    @Override
    public void showError(Exception e) {
        // A failure shows the base class's error state. The spinner is stopped separately, in
        // complete.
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
