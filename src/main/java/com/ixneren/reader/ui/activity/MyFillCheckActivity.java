/*
 * Shows the user's cards of one type in a list, reusing the lottery-list presenter and contract
 * with the fill-check type code. The presenter is attached in initDatas. configViews sets up the
 * adapter and requests page 1, and the presenter's callbacks fill the adapter or end the refresh
 * spinner. onDestroy detaches the presenter.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.ui.adapter.MyFillCheckAdapter;
import com.ixneren.reader.ui.contract.MyLotteryListContract;
import com.ixneren.reader.ui.presenter.MyLotteryListPresenter;

import javax.inject.Inject;

public class MyFillCheckActivity extends BaseRVActivity<MyLotteryListData.ListsBean> implements MyLotteryListContract.View {


    @Inject
    MyLotteryListPresenter mPresenter;
    private int page;
    /**
     * Type code sent with every list request; it separates this screen's results from the lottery
     * screen, which uses the same presenter.
     */
    private static final String TYPE_FILLCHECK = "BQK";

    public static void startActivity(Context context){

        Intent intent = new Intent(context,MyFillCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_myfillcheck;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的补签卡");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(MyFillCheckAdapter.class, true, false);
        // Only page 1 is ever requested; nothing in this class changes page after this.
        page = 1;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.removeAllItemDecoration();
        mPresenter.getMyRaffleList(page, TYPE_FILLCHECK);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is cleared before the new request because showMyRaffleList appends rather
        // than replaces; without the clear, a refresh would show every row twice.
        mAdapter.clear();
        page = 1;
        mPresenter.getMyRaffleList(page, TYPE_FILLCHECK);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showMyRaffleList(MyLotteryListData data) {
        // Appends the returned rows and stops the refresh indicator; complete and showError stop
        // it too, so it ends whichever callback arrives.
        mAdapter.addAll(data.data);
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(Exception ex) {
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }
}
