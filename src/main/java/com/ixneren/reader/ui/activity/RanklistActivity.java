/*
 * Shows rank lists of one type as four swipeable pages, each a RankListMaleFragment for a
 * different child id, with tabs above. initDatas reads the type, an optional child id and the
 * title. configViews builds the fragments and an adapter over mViewList and mTitleList, then binds
 * the tabs to the pager. When a child id was passed, it opens the matching page. mViewList and
 * mTitleList must keep the same length and order, because the adapter takes its count from one and
 * its tab titles from the other.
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
import com.ixneren.reader.ui.fragment.RankListMaleFragment;
import com.ixneren.reader.ui.presenter.RankListPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RanklistActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Inject
    RankListPresenter rankListPresenter;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * 榜单ID
     */

    public static final String INTENT_ID = "type";
    /**
     * 榜单子ID
     */

    public static final String CHILD_ID = "child_id";

    /**
     * 榜单标题
     */

    public static final String INTENT_TITLE = "title";


    private int type;
    private String mTitle;
    private FragmentPagerAdapter mAdapter;
    private List<String> mTitleList = new ArrayList<String>();
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    private LayoutInflater mInflater;
    private View view1;
    private View view2;
    /**
     * -1 when no child id was passed; in that case the pager stays on its first page.
     */
    private int mChildId;


    public static void startActivity(Context context, int id, String title) {
        Intent intent = new Intent(context, RanklistActivity.class);
        context.startActivity(intent.putExtra(INTENT_ID, id).putExtra(INTENT_TITLE, title));

    }

    public static void startActivity(Context context, int id, String title, int childId) {
        Intent intent = new Intent(context, RanklistActivity.class);
        context.startActivity(intent.putExtra(INTENT_ID, id).putExtra(INTENT_TITLE, title).putExtra(CHILD_ID, childId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankListPresenter != null) {
            rankListPresenter.detachView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranklist;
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
        // A missing type defaults to 1.
        type = getIntent().getIntExtra(INTENT_ID, 1);
        mChildId = getIntent().getIntExtra(CHILD_ID, -1);
        mTitle = getIntent().getStringExtra(INTENT_TITLE);
        tv_title.setText(mTitle);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void configViews() {
        // Child ids 0, 2, 3 and 4 map in order to pages 0 to 3, titled 全部, 男生, 女生 and 个性化 below.
        mViewList.add(RankListMaleFragment.newInstance(type, 0, 0, -1));
        mViewList.add(RankListMaleFragment.newInstance(type, 2, 0, -1));
        mViewList.add(RankListMaleFragment.newInstance(type, 3, 0, -1));
        mViewList.add(RankListMaleFragment.newInstance(type, 4, 0, -1));

        // With four pages, a limit of 4 keeps every created fragment alive while moving between
        // tabs.
        mViewPager.setOffscreenPageLimit(4);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are read on demand, so filling mTitleList after the adapter is
                // constructed works as long as it happens before the pager asks.
                return mTitleList.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }
        };


        mTitleList.add("全部");
        mTitleList.add("男生");
        mTitleList.add("女生");
        mTitleList.add("个性化");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // setupWithViewPager replaces the tabs added above with one tab per adapter page, titled
        // by getPageTitle; setTabsFromPagerAdapter then rebuilds them from the adapter titles as
        // well.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        if (mChildId != -1) {
            // 子榜单ID对应的标签页位置
            int index = -1;
            // Example: child id 3 opens index 2, the 女生 tab; an id with no page, such as 1, falls
            // back to the first tab.
            switch (mChildId) {
                case 0:
                    index = 0;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 2;
                    break;
                case 4:
                    index = 3;
                    break;
                default:
                    index = 0;
                    break;
            }
            mViewPager.setCurrentItem(index);
        }
    }
}
