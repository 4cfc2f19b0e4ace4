/*
 * Shows a paged reward ranking for one book, chosen by the bid, type and time passed in the
 * arguments. configViews requests page 1, pull-to-refresh clears and starts over, load-more
 * appends the next page, and a failed load rolls the page count back.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.RewardRankResult;
import com.ixneren.reader.ui.adapter.RewardRankListAdapter;
import com.ixneren.reader.ui.contract.RewardRankContract;
import com.ixneren.reader.ui.presenter.RewardRankPresenter;

public class RewardRankListFragment extends BaseRVFragment<RewardRankPresenter, RewardRankResult.DataBean> implements RewardRankContract.View {

    private long bid;
    private int mType;
    private int mTime;
    private int pageId = 1;

    /**
     * The three values stay fixed for the fragment's life; every request sends them unchanged.
     */
    public static RewardRankListFragment newInstance(long bid, int type, int time) {
        RewardRankListFragment fragment = new RewardRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bid", bid);
        bundle.putInt("type", type);
        bundle.putInt("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_content;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        Bundle arguments = getArguments();
        bid = arguments.getLong("bid");
        mType = arguments.getInt("type");
        mTime = arguments.getInt("time");
    }

    @Override
    public void configViews() {
        initAdapter(RewardRankListAdapter.class, true, true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageId = 1;
        // Existing rows are dropped before the new page 1 is requested.
        mAdapter.clear();
        mPresenter.getRewardRank(bid, mType, mTime, pageId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageId++;
        mPresenter.getRewardRank(bid, mType, mTime, pageId);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showError(Exception e) {
        // Only steps back from a page above 1, e.g. 4 becomes 3 while 1 stays 1.
        if (pageId > 1) {
            pageId--;
        }
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showRewardRank(RewardRankResult result) {
        // Pages are appended in arrival order.
        mAdapter.addAll(result.data);

    }
}
