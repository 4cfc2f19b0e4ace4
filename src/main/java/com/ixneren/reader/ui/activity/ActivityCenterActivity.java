/*
 * Lists activities from ActivityCenterPresenter in a refreshable RecyclerView and opens a tapped
 * entry in WebViewActivity. Refresh and load-more both call getActivityList, and the presenter
 * reports back through showActivityList, showError or complete. The view is attached to the
 * presenter in initDatas and detached in onDestroy.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.ActivityListResult;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.ui.adapter.ActivityCenterAdapter;
import com.ixneren.reader.ui.contract.ActivityCenterContract;
import com.ixneren.reader.ui.presenter.ActivityCenterPresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.toptechs.libaction.action.Action;

import javax.inject.Inject;

public class ActivityCenterActivity extends BaseRVActivity<ActivityListResult.ActivityistData> implements ActivityCenterContract.View {

    @Inject
    ActivityCenterPresenter mPresenter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_center;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("活动中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(ActivityCenterAdapter.class, true, false);
        // After the item decorations are removed, onRefresh starts the first load.
        mRecyclerView.removeAllItemDecoration();
        onRefresh();
    }

    @Override
    public void showError(Exception e) {
        // Any load failure goes to loaddingError from the base class, whatever the exception.
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getActivityList();
    }

    @Override
    public void onItemClick(int position) {
        ActivityListResult.ActivityistData activityistData = mAdapter.getItem(position);
        if (activityistData != null) {
            // Only a share value of exactly "1" opens the share variant; null or any other value
            // opens the plain page.
            if (activityistData.share != null && activityistData.share.equals("1")) {
                // The share fields are copied one by one into a WebShareMode for
                // WebViewActivity.startShareActivity.
                WebShareMode webShareMode = new WebShareMode();
                webShareMode.share = activityistData.share;
                webShareMode.shareUrl = activityistData.shareUrl;
                webShareMode.sharetitle = activityistData.sharetitle;
                webShareMode.sharecontent = activityistData.sharecontent;
                webShareMode.shareicon = activityistData.shareicon;
                WebViewActivity.startShareActivity(mContext, activityistData.url, webShareMode);
            } else {
                WebViewActivity.startActivity(mContext, activityistData.url+"");
            }
        }
    }

    public static void start(final Context context) {
        // The launch is wrapped in an Action passed to ActionUtil.runAction, so the activity opens
        // only when that Action's call runs.
        ActionUtil.runAction(context, new Action() {
            @Override
            public void call() {
                Intent intent = new Intent(context, ActivityCenterActivity.class);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load more requests the same list as refresh, with no page argument.
        mPresenter.getActivityList();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showActivityList(ActivityListResult activityListResult) {
        // Clearing first means each result replaces the whole list, including results from load
        // more.
        mAdapter.clear();
        mAdapter.addAll(activityListResult.data.lists);
    }
}
