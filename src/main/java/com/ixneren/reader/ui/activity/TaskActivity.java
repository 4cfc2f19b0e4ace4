/*
 * Shows the task center as three tabs (daily, weekly and achievement), each backed by its own
 * fragment in a ViewPager that the TabLayout follows. The fragments and the titles array are
 * matched by position, so a new tab needs an entry in both at the same index. Launching goes
 * through ActionUtil.runAction instead of starting the activity directly.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.TaskAchievementFragment;
import com.ixneren.reader.ui.fragment.TaskDailyFragment;
import com.ixneren.reader.ui.fragment.TaskWeekFragment;
import com.ixneren.reader.utils.ActionUtil;
import com.toptechs.libaction.action.Action;

/**
 * 任务中心：每日任务、每周任务、成就任务
 */
public class TaskActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private final String[] titles = {"每日任务", "每周任务", "成就任务"};

    public static void start(final Context context) {
        // The launch is wrapped in an Action, so this screen opens only when ActionUtil invokes
        // call().
        ActionUtil.runAction(context, new Action() {
            @Override
            public void call() {
                context.startActivity(new Intent(context, TaskActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("任务中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        final Fragment[] fragments = {new TaskDailyFragment(), new TaskWeekFragment(), new TaskAchievementFragment()};
        // The page limit equals the page count, so with three pages all of them stay alive once
        // created, and swiping does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gives 每日任务 and so on; TabLayout shows these strings as the tab
                // labels.
                return titles[position];
            }
        });
        // This must come after setAdapter so that the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
