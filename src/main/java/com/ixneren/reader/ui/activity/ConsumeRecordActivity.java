/*
 * Shows a paged list of consumption records for one selected year. initDatas attaches the
 * presenter, sets up the adapter, fills the year selector and loads page 1 of the default year.
 * Selecting a year or refreshing clears the list and reloads from page 1. Loading more asks for
 * the next page, and showError steps the page back. Responses are always appended by
 * showConsumeRecord, and complete stops the refresh indicator.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.ui.adapter.ConsumeRecordListAdapter;
import com.ixneren.reader.ui.contract.ConsumeRecordContract;
import com.ixneren.reader.ui.presenter.ConsumeRecordPresenter;
import com.ixneren.reader.view.ChildView;
import com.ixneren.reader.view.SelectionLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConsumeRecordActivity extends BaseRVActivity<ConsumeRecordResult.DataBean> implements ConsumeRecordContract.View {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ConsumeRecordActivity.class));
    }
    public final String TAG = ConsumeRecordActivity.class.getSimpleName();

    @Inject
    ConsumeRecordPresenter mPresenter;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again in showError
     * if that request fails.
     */
    private int mPage = 1;
    @Bind(R.id.childview)
    ChildView mChildView;
    /**
     * Year labels whose first four characters are parsed back into the year number.
     */
    List<String> siteData = new ArrayList<>();
    private int mYear;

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
        tv_title.setText("消费记录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
        initAdapter(ConsumeRecordListAdapter.class, true, true);
        // The default year matches the first label, so the first load agrees with the selector.
        mYear = 2018;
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
                                           public void onSelect(int index, int position, String text) {
                                               // Example: position 2 gives "2016年", substring(0,4)
                                               // gives "2016" and mYear becomes 2016. The list is
                                               // cleared and the page reset so rows from the old
                                               // year do not mix in.
                                               String s = siteData.get(position);
                                               s = s.substring(0,4);
                                               mYear = Integer.parseInt(s);
                                               mAdapter.clear();
                                               mPage = 1;
                                               mPresenter.getConsumeRecord(mPage,mYear);
                                           }
                                       }
        );
        mPresenter.getConsumeRecord(mPage,mYear);
    }

    @Override
    public void configViews() {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPage = 1;
        // The list is cleared before the request because showConsumeRecord only appends.
        mAdapter.clear();
        mPresenter.getConsumeRecord(mPage,mYear);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is incremented before the request. For example, if page 3 fails, showError
        // brings it back to 2, so the next load-more retries page 3.
        mPage++;
        mPresenter.getConsumeRecord(mPage,mYear);
    }


    @Override
    public void showError(Exception e) {
        // The page never drops below 1, so a failed first page stays at page 1.
        if (mPage > 1) {
            mPage--;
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
        // Stops the pull-to-refresh indicator once a request has finished.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showConsumeRecord(ConsumeRecordResult result) {
        // Always appends, so replacing the list depends on the earlier clear() calls.
        mAdapter.addAll(result.data);
    }
}
