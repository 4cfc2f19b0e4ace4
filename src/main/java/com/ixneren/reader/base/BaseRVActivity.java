package com.ixneren.reader.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.view.recyclerview.EasyRecyclerView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.swipe.SwipeRefreshListener;

/**
 * Activity around one EasyRecyclerView (id recyclerview): initAdapter builds the adapter and turns
 * on pull-to-refresh and load-more, which call onRefresh and onLoadMore; a row tap calls
 * onItemClick.
 */
public abstract class BaseRVActivity<T> extends BaseActivity implements SwipeRefreshListener,
        BaseRecyclerAdapter.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    /** Page size of paged lists. */
    protected int limit = 20;

    @Bind(R.id.recyclerview)
    protected EasyRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;

    protected void initAdapter(Class<? extends BaseRecyclerAdapter<T>> clazz, boolean refreshable, boolean loadmoreable) {
        try {
            mAdapter = clazz.getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemDecoration(0xFFE5E5E5, 1, 0, 0);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (refreshable) mRecyclerView.setRefreshListener(this);
        if (loadmoreable) mAdapter.setMore(this);
    }

    protected void initAdapter(Class<? extends BaseRecyclerAdapter<T>> clazz, boolean refreshable, boolean loadmoreable, View emptyView) {
        mRecyclerView.setEmptyView(emptyView);
        initAdapter(clazz, refreshable, loadmoreable);
    }

    @Override
    public void onRefresh() {
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops the spinner and turns the load-more footer into a tap-to-retry one.
     */
    protected void loaddingError() {
        mAdapter.pauseMore();
        mRecyclerView.setRefreshing(false);
    }
}
