/*
 * Shows the reader's book-opening history as a list of greenDAO OpenHistory records. The injected
 * ExploreHistoryPresenter is attached in initDatas and detached in onDestroy. configViews builds
 * the empty-state view and the adapter, then calls onRefresh, which asks the presenter for the
 * history. The presenter answers through showExploreHistory and complete, and tapping a row opens
 * that book's detail page.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.common.OnRvItemClickListener;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.adapter.ExploreHistoryListAdapter;
import com.ixneren.reader.ui.contract.ExploreHistoryContract;
import com.ixneren.reader.ui.presenter.ExploreHistoryPresenter;

import java.util.List;

import javax.inject.Inject;

import test.greenDAO.bean.OpenHistory;

public class ExploreHistoryActivity extends BaseRVActivity<OpenHistory> implements OnRvItemClickListener<OpenHistory>,
        ExploreHistoryContract.View{
    @Inject
    ExploreHistoryPresenter mPresenter;

    @Bind(R.id.tv_title)
    TextView tv_title;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ExploreHistoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_similar_book;
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("浏览历史");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        // The recycler view shows this view, with its icon and two lines of text, whenever the
        // adapter holds no rows, including after the clear action.
        View emptyView = View.inflate(mContext, R.layout.empty_page_container, null);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.empty_page_icon);
        TextView contentTitle = (TextView) emptyView.findViewById(R.id.empty_page_content_title);
        TextView content = (TextView) emptyView.findViewById(R.id.empty_page_content);
        icon.setImageResource(R.drawable.consume_empty_icon);
        contentTitle.setText("暂无历史记录");
        content.setText("浏览过的内容在这里查看");
        mRecyclerView.setEmptyView(emptyView);
        initAdapter(ExploreHistoryListAdapter.class, true, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The base class's refresh handling runs before the presenter is asked to reload;
        // complete() later stops the refresh spinner.
        super.onRefresh();
        mPresenter.getExploreHistory();
    }

    @Override
    @SuppressWarnings("all")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear:
                // Deletes every OpenHistory row in the database, then empties the adapter so the
                // list matches without a reload.
                ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().deleteAll();
                mAdapter.clear();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.explore_history, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        OpenHistory openHistory = mAdapter.getItem(position);
        // getBid() becomes a string by concatenation before it is passed as the book id; the final
        // 1 is passed through as the detail screen's index argument.
        BookDetailActivity.startActivity(mContext, openHistory.getBid()+"", openHistory.getBookName(), 1);
    }

    @Override
    public void onItemClick(View view, int position, OpenHistory exploreHistoryLitePalBean) {

    }

    @Override
    public void showExploreHistory(List<OpenHistory> openHistories) {
        // Rows are added only while the adapter is empty, so a refresh that runs while rows are
        // shown leaves the list as it is and adds no duplicates.
        if (mAdapter.getCount() == 0) {
            mAdapter.addAll(openHistories);
        }
    }
}
