/*
 * Shows one ranking list of books, fixed by the type, site, time and category_1 passed in the
 * arguments, with pull-to-refresh, paging, and a tap that opens the book's detail page. initDatas
 * reads the arguments, configViews requests the first page, and the presenter answers with a page,
 * an error or completion.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.adapter.RankListAdapter;
import com.ixneren.reader.ui.contract.RankListContract;
import com.ixneren.reader.ui.presenter.RankListPresenter;

public class RankListMaleFragment extends BaseRVFragment<RankListPresenter, RankingList.Book> implements RankListContract.View {

    private int page;
    private int site;
    private int type;
    private int time;
    private int category_1;

    @Override
    public int getLayoutResId() {
        return R.layout.list_content;
    }

    /**
     * Stores all four values under the keys initDatas reads back; a fragment not made this way has
     * no arguments and initDatas fails.
     */
    public static final RankListMaleFragment newInstance(int type,int site,int time,int category_1) {
        RankListMaleFragment fragment = new RankListMaleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("site", site);
        bundle.putInt("time", time);
        bundle.putInt("category_1", category_1);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        Bundle bundle = getArguments();
        site = bundle.getInt("site");
        type = bundle.getInt("type");
        time = bundle.getInt("time");
        category_1 = bundle.getInt("category_1");
    }

    @Override
    public void configViews() {
        // The adapter is told the ranking type before any rows arrive.
        initAdapter(RankListAdapter.class,true,true);
        ((RankListAdapter)mAdapter).setType(type);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page =1;
        // The same four filters are sent on every request; only the page varies.
        mPresenter.getRankList(type,site,time,page,category_1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        page++;
        mPresenter.getRankList(type,site,time,page,category_1);
    }

    @Override
    public void onItemClick(int position) {
        RankingList.Book item = (RankingList.Book) mAdapter.getAllData().get(position);
        // The book id is passed as text, along with the tapped position.
        BookDetailActivity.startActivity(mContext,item.book_id+"",item.book_name,position);
    }

    @Override
    public void showRankingList(RankingList rankingList) {
        // On refresh, old rows are cleared only when page 1 comes back, so they stay visible while
        // it loads.
        if (page == 1) {
            mAdapter.clear();
        }
        mAdapter.addAll(rankingList.data);
    }

    @Override
    public void showError(Exception msg) {
        // Undoes the page step of a failed load-more so the same page is asked for next time.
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
}
