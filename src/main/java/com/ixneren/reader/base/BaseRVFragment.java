/*
 * Attaches the injected presenter to this fragment in attachView and detaches it in onDestroyView,
 * so the presenter holds the view only while the fragment's view exists. initAdapter builds the
 * list adapter by reflection with the fragment's context.
 */
package com.ixneren.reader.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import javax.inject.Inject;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.view.recyclerview.EasyRecyclerView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.swipe.SwipeRefreshListener;

/**
 * Fragment around one EasyRecyclerView (id recyclerview) with an injected presenter T1, attached
 * to the fragment while its view lives; the list works as in BaseRVActivity.
 */
public abstract class BaseRVFragment<T1 extends BaseContract.BasePresenter, T2> extends BaseFragment implements
        SwipeRefreshListener, BaseRecyclerAdapter.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Set by the injection in setupActivityComponent; it must be non-null before onViewCreated
     * calls attachView, or that call throws NullPointerException.
     */
    @Inject
    protected T1 mPresenter;

    @Bind(R.id.recyclerview)
    protected EasyRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T2> mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView() {
        // The presenter is raw-typed, so this call is unchecked; the concrete fragment must
        // implement the view type its presenter expects.
        mPresenter.attachView(this);
    }

    protected void initAdapter(Class<? extends BaseRecyclerAdapter<T2>> clazz, boolean refreshable, boolean loadmoreable) {
        try {
            // The adapter class needs a public constructor taking one Context; a missing
            // constructor or one that throws is rethrown as RuntimeException.
            mAdapter = clazz.getConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemDecoration(0xFFE5E5E5, 1, 0, 0);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (refreshable) mRecyclerView.setRefreshListener(this);
        // Refresh and load-more are wired only when asked, while row taps always reach onItemClick
        // here.
        if (loadmoreable) mAdapter.setMore(this);
    }

    @Override
    public void onRefresh() {
        // Only shows the spinner; no data is loaded at this level.
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * After a failed load, pauses load-more through the adapter and clears the refreshing state.
     */
    protected void loaddingError() {
        mAdapter.pauseMore();
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the ButterKnife bindings are already released; for an RxPresenter
        // this also cancels its subscriptions.
        mPresenter.detachView();
    }
}
