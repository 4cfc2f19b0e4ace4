/*
 * Shows a tabbed ranking screen for one book: three FansRankListFragment pages, all built for the
 * same book id, under the tab titles held in mTitleList. configViews reads the intent extras
 * written by startActivity and creates the fragments. It then connects a FragmentPagerAdapter,
 * which reads both lists, to the ViewPager and TabLayout. The toolbar carries a fixed title and a
 * back icon.
 */
package com.ixneren.reader.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.FansRankListFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FansRanklistActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.tv_title)
    TextView tv_title;

    private FragmentPagerAdapter mAdapter;
    private LayoutInflater mInflater;
    private View firstView, secondView;
    private List<String> mTitleList = new ArrayList<String>();
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    private String bookId;
    private String title;
    private int index;
    public static final String INTENT_ID = "bookId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";

    public static void startActivity(Context context, String bookId, String title, int index) {
        context.startActivity(new Intent(context, FansRanklistActivity.class)
                .putExtra(INTENT_ID, bookId).putExtra(INTENT_TITLE, title).putExtra(INTENT_INDEX, index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranklist;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("红包榜");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        bookId = getIntent().getStringExtra(INTENT_ID);
        title = getIntent().getStringExtra(INTENT_TITLE);
        index = getIntent().getIntExtra(INTENT_INDEX, 0);
        // Long.parseLong throws NumberFormatException if the extra is missing or not numeric, so
        // callers must pass a numeric book id string.
        long aBoolean = Long.parseLong(bookId);
        mViewList.add(FansRankListFragment.newInstance(aBoolean));
        mViewList.add(FansRankListFragment.newInstance(aBoolean));
        mViewList.add(FansRankListFragment.newInstance(aBoolean));
        // The adapter reads mViewList and mTitleList directly, so both lists must hold the same
        // number of entries before the pager asks for pages; the titles are filled just below,
        // before setAdapter runs.
        mAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }
        };

        mTitleList.add("周榜");
        mTitleList.add("月榜");
        mTitleList.add("总榜");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);// 设置tab模式，当前为系统默认模式
        // setupWithViewPager below rebuilds the tab strip from the adapter's page titles, one tab
        // per page, so these two hand-added tabs do not remain.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));// 添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        mViewPager.setAdapter(mAdapter);// 给ViewPager设置适配器
        // The callbacks are empty, so swiping between pages does no page-specific work.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.setupWithViewPager(mViewPager);// 将TabLayout和ViewPager关联起来。
        // Rebuilds the tabs again from the same adapter titles, which gives the same three tabs.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }


}
