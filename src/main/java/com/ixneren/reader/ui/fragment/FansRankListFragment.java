/*
 * Shows one page of a book's fan ranking. newInstance stores the book id in the arguments and
 * initDatas reads it back. Each refresh derives the rank type from the fragment's pager tag before
 * calling FansRanListPresenter. Each reply replaces the list.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.FansRankListData;
import com.ixneren.reader.ui.adapter.FansRankListAdapter;
import com.ixneren.reader.ui.contract.FansRankListContract;
import com.ixneren.reader.ui.presenter.FansRanListPresenter;

/**
 * 一本书的粉丝榜一页；榜单（1周榜、2月榜、3总榜）按所在的标签位置取
 */
public class FansRankListFragment extends BaseRVFragment<FansRanListPresenter, FansRankListData.Page.Record> implements FansRankListContract.View {

    private long bookId;

    public static FansRankListFragment newInstance(long bookId) {
        FansRankListFragment fragment = new FansRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", bookId);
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
        // Requires the fragment to have been created through newInstance; without arguments
        // getArguments() returns null and this line throws.
        bookId = getArguments().getLong("bookId");
    }

    @Override
    public void configViews() {
        initAdapter(FansRankListAdapter.class, true, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
        mPresenter.getFansRankList(bookId, Integer.parseInt(getTag().substring(getTag().lastIndexOf(':') + 1)) + 1);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void showFansRankingList(FansRankListData data) {
        mAdapter.clear();
        // Only the records of the returned page are shown, and they replace whatever was listed
        // before.
        mAdapter.addAll(data.data.records);
    }

    @Override
    public void showError(Exception e) {
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }
}
