/*
 * Shows recharge records for one chosen year, loaded page by page, with pull-to-refresh and
 * load-more. mPage and mYear hold the query state. Choosing a year or refreshing resets the page
 * to 1 and clears the list, load-more advances the page, and every request sends both values to
 * getOrderRecord. showOrderRecord appends each page it receives, and showError rolls back a failed
 * load-more so the next attempt asks for the same page again.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.OrderRecordResult;
import com.ixneren.reader.ui.adapter.OrderRecordListAdapter;
import com.ixneren.reader.ui.contract.OrderRecordContract;
import com.ixneren.reader.ui.presenter.OrderRecordPresenter;
import com.ixneren.reader.view.ChildView;
import com.ixneren.reader.view.SelectionLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description:充值记录
 */
public class OrderRecordActivity extends BaseRVActivity<OrderRecordResult.DataBean> implements OrderRecordContract.View {

    public final String TAG = OrderRecordActivity.class.getSimpleName();
    @Bind(R.id.childview)
    ChildView mChildView;
    @Inject
    OrderRecordPresenter mPresenter;
    /**
     * Page numbering starts at 1. The page is reset to 1 whenever the list is cleared.
     */
    private int mPage = 1;
    private int mYear;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_record;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("充值记录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    List<String> siteData = new ArrayList<>();

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
        initAdapter(OrderRecordListAdapter.class, true, true);
        // The starting year matches the first picker entry, so the first load and the default
        // selection agree.
        mYear = 2018;

        // Picker entries run from newest to oldest. Each entry begins with four year digits, which
        // onSelect relies on.
        siteData.add("2018年");
        siteData.add("2017年");
        siteData.add("2016年");
        siteData.add("2015年");
        siteData.add("2014年");
        siteData.add("2013年");
        siteData.add("2012年");
        siteData.add("2011年");
        mChildView.setData(siteData);
        mChildView.setOnSelectListener(new SelectionLayout.OnSelectListener() {
            @Override
            public void onSelect(int index, int position, String selectValue) {
                // The year is cut from the first four characters: "2017年" becomes "2017", which
                // parses to 2017.
                String substring = siteData.get(position).substring(0, 4);
                mYear = Integer.parseInt(substring);
                // The list is cleared and the page reset before the request, so records from the
                // new year are not appended to the old year's rows.
                mAdapter.clear();
                mPage = 1;
                mPresenter.getOrderRecord(mPage, mYear);
            }
        });
        mPresenter.getOrderRecord(mPage, mYear);
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPage = 1;
        mAdapter.clear();
        mPresenter.getOrderRecord(mPage, mYear);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // After pages 1 and 2 have loaded, the next load-more asks for page 3.
        mPage = mPage + 1;
        mPresenter.getOrderRecord(mPage, mYear);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showOrderRecord(OrderRecordResult result) {
        // Results are only appended. Starting a fresh list relies on onRefresh and onSelect
        // clearing the adapter first.
        mAdapter.addAll(result.data);
    }

    @Override
    public void showError(Exception e) {
        // A failed page 3 sets mPage back to 2, so the next load-more asks for page 3 again. A
        // failed first page stays at 1.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
        loaddingError();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }
}
