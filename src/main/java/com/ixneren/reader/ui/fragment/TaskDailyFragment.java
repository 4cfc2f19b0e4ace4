/*
 * Task center list for one category. configViews sets up TaskAdapter, registers this fragment as
 * its task-click listener and starts a refresh. Each refresh loads the category returned by
 * getSource, which subclasses override. A task click claims that task's award through the
 * presenter. A successful claim shows a toast and reloads the same category, so the list reflects
 * the server's new state.
 */
package com.ixneren.reader.ui.fragment;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.TaskItemData;
import com.ixneren.reader.model.TaskResult;
import com.ixneren.reader.ui.adapter.TaskAdapter;
import com.ixneren.reader.ui.contract.TaskContract;
import com.ixneren.reader.ui.presenter.TaskPresenter;
import com.ixneren.reader.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 每日任务；每周、成就任务只换任务分类
 */
public class TaskDailyFragment extends BaseRVFragment<TaskPresenter, TaskItemData>
        implements TaskContract.View, TaskAdapter.OnTaskClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // inject(this) is resolved against this class's static type. The week and achievement
        // subclasses repeat the call so that the most specific overload for them is chosen.
        appComponent.inject(this);
    }

    /**
     * 任务分类，领取奖励时作为taskId
     */
    protected String getSource() {
        return "day";
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        initAdapter(TaskAdapter.class, true, false);
        ((TaskAdapter) mAdapter).setOnTaskClickListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getTaskData(getSource());
    }

    @Override
    public void onItemClick(int position) {
    }

    //未完成的任务由服务端拒绝领取
    @Override
    public void onTaskClick(TaskItemData item) {
        mPresenter.getTaskAward(getSource(), item.key);
    }

    @Override
    public void showTaskData(TaskResult result) {
        TaskResult.TaskData d = result.data;
        List<TaskItemData> tasks = new ArrayList<>();
        // Twenty fixed task slots are gathered in this order, which becomes the display order.
        // Slots the server left null are skipped, so absent tasks leave no gap.
        for (TaskItemData item : Arrays.asList(d.login, d.sign, d.readbook, d.open, d.readprefe, d.readtime, d.comment,
                d.recharge, d.subscribe, d.share, d.wan_day, d.wan_week, d.wan_change_grow, d.wan_grow, d.reward,
                d.month, d.addshelf, d.mobile, d.consume1, d.consume5)) {
            if (item != null) {
                tasks.add(item);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(tasks);
    }

    @Override
    public void showTaskAward(BaseBean result) {
        MessageUtil.showMessage("领取成功");
        // Reloads the category instead of editing the row, so the claimed state comes from the
        // server.
        mPresenter.getTaskData(getSource());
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
