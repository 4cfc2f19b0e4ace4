/*
 * Shows a paged list of featured books that the presenter fetches one page at a time. Each refresh
 * resets page to 1 and empties the adapter. Load-more increments page before requesting, and
 * showError steps it back for pages above 1, so the next load-more asks for the same page again.
 * Each result is appended through showJingxuanBooks, and tapping a row opens that book's detail
 * screen.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.JingxuanBooksData;
import com.ixneren.reader.ui.adapter.JingXuanBooksListAdapter;
import com.ixneren.reader.ui.contract.JingxuanBooksContract;
import com.ixneren.reader.ui.presenter.JingxuanBooksPresenter;

import javax.inject.Inject;

public class JingXuanBooksActivity extends BaseRVActivity<JingxuanBooksData.DataBean> implements JingxuanBooksContract.View{
    public static void startActivity(Context context) {
        Intent intent =new Intent(context, JingXuanBooksActivity.class);
        context.startActivity(intent);
    }
    @Inject
    JingxuanBooksPresenter mPresenter;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Last requested page, counting from 1; it stays 0 until configViews calls onRefresh.
     */
    private int page;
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
        tv_title.setText("精选推荐");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Incremented before the request, e.g. 1 becomes 2; showError undoes this if that page
        // fails.
        page++;
       mPresenter.getJingxuanBooks(page);
    }

    @Override
    public void configViews() {
        initAdapter(JingXuanBooksListAdapter.class, true, true);
        // The first page loads here, so the screen needs no separate initial request.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        page=1;
        mAdapter.clear();
        mPresenter.getJingxuanBooks(page);
    }

    @Override
    public void showError(Exception e) {
        // page never drops below 1, so a failed first page is simply retried as page 1.
        if (page > 1) {
            page--;
        }
        mRecyclerView.setRefreshing(false);
        loaddingError();

    }


    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {

        JingxuanBooksData.DataBean itemData = mAdapter.getItem(position);
        // Opens the detail screen with the item's book_id as a string and its book_name.
        BookDetailActivity.startActivity(mContext,String.valueOf(itemData.book_id),itemData.book_name,1);

    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showJingxuanBooks(JingxuanBooksData jingxuanBooksResult) {

        // Results are appended, so a refresh depends on onRefresh having cleared the adapter
        // first.
        mAdapter.addAll(jingxuanBooksResult.data);
    }
}
