/*
 * Shows the list of kits already used. The presenter is attached in initDatas, and configViews
 * sets up the adapter with a no-more footer and requests the list. Each pull to refresh asks for
 * the whole list again, and showUsedList replaces the adapter contents with each response.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyKitsHistoryResult;
import com.ixneren.reader.ui.adapter.MyKitsHistoryAdapter;
import com.ixneren.reader.ui.contract.MyKitsHistoryContract;
import com.ixneren.reader.ui.presenter.MyKitsHistoryPresenter;

import java.util.List;

import javax.inject.Inject;

public class MyKitsHistoryActivity extends BaseRVActivity<MyKitsHistoryResult.DataBean> implements MyKitsHistoryContract.View {

    @Inject
    MyKitsHistoryPresenter mPresenter;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MyKitsHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mykitshistory;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("使用记录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(MyKitsHistoryAdapter.class,true,false);
        // Sets the footer layout shown once no more rows follow.
        if (mAdapter!=null) mAdapter.setNoMore(R.layout.wellchosen_nomore_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPresenter.getUsedList();
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // No page number is sent, so the full list is fetched each time.
        mPresenter.getUsedList();
    }

    @Override
    public void showError(Exception ex) {
        // Dismisses any loading dialog before showing the load error.
        dismissDialog();
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base class teardown runs.
        if (mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showUsedList(List<MyKitsHistoryResult.DataBean> mKits) {
        // Clearing first makes each response replace the shown rows rather than extend them.
        mAdapter.clear();
        dismissDialog();
        mAdapter.addAll(mKits);
    }
}
