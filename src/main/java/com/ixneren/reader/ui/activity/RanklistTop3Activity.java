/*
 * Shows the top-three entries of rank lists in a RecyclerView with pull to refresh. configViews
 * wires the refresh listener to the presenter's getRankListTop3 and fires it once at start. The
 * presenter answers with showRankingListTop3 for the data and with showError or complete to end
 * loading. isLoadFinish, inherited from the base class, records that loading has ended so the
 * spinner is not turned on afterwards.
 */
package com.ixneren.reader.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.RankingListTop3;
import com.ixneren.reader.ui.adapter.RankListTop3RecyclerViewAdapter;
import com.ixneren.reader.ui.contract.RankListTop3Contract;
import com.ixneren.reader.ui.presenter.RankListTop3Presenter;
import com.ixneren.reader.view.recyclerview.swipe.IxnerenSwipeRefreshLayout;
import com.ixneren.reader.view.recyclerview.swipe.SwipeRefreshListener;

import javax.inject.Inject;

public class RanklistTop3Activity extends BaseActivity implements RankListTop3Contract.View{

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.swiperefreshlayout)
    IxnerenSwipeRefreshLayout swipeRefreshLayout;

    @Inject
    RankListTop3Presenter rankListTop3Presenter;

    private SwipeRefreshListener listener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ranklist_top3;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        rankListTop3Presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankListTop3Presenter != null) {
            rankListTop3Presenter.detachView();
        }
    }

    @Override
    public void configViews() {

        listener = new SwipeRefreshListener() {
            @Override
            public void onRefresh() {
                rankListTop3Presenter.getRankListTop3();
            }
        };

        swipeRefreshLayout.setOnRefreshListener(listener);
        // Posted so setRefreshing runs once the layout is attached; if the first load has already
        // ended by then, isLoadFinish keeps the spinner off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isLoadFinish){
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Starts the first load directly, since registering the listener does not call it.
        listener.onRefresh();
    }

    @Override
    public void showRankingListTop3(RankingListTop3 rankingListTop3) {

        // Each result gets a new layout manager and adapter, replacing whatever the list showed
        // before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new RankListTop3RecyclerViewAdapter(mContext, rankingListTop3));
    }

    @Override
    public void showError(Exception e) {
        // Both the error and the completion paths mark loading as finished and stop the spinner.
        isLoadFinish=true;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        isLoadFinish=true;
        swipeRefreshLayout.setRefreshing(false);

    }
}
