/*
 * Shows three reward ranking lists for one book in a tabbed pager. Each page is a
 * RewardRankListFragment for the same book id, differing only in a third argument of 0, 1 or 2.
 * startActivity packs the book id string, a title and a starting page index into the intent.
 * configViews reads them, parses the id, builds the fragment and title lists that the anonymous
 * FragmentPagerAdapter serves by position, links the pager to the TabLayout and opens the
 * requested page.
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
import com.ixneren.reader.ui.fragment.RewardRankListFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardRanklistActivity extends BaseActivity {
    public static final String INTENT_ID = "bookId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";
    /**
     * bookId keeps the raw string extra, and configViews shadows it with a parsed long local of
     * the same name.
     */
    private String bookId,title;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    public static  void startActivity(Context context, String bookId,String title,int index){
        context.startActivity(new Intent(context,RewardRanklistActivity.class)
                .putExtra(INTENT_ID,bookId)
                .putExtra(INTENT_TITLE,title)
                .putExtra(INTENT_INDEX,index)
        );
    }
    private FragmentPagerAdapter mAdapter;
    private int index;
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    private View view1,view2;
    private LayoutInflater mInflater;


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
        bookId=getIntent().getStringExtra(INTENT_ID);
        title=getIntent().getStringExtra(INTENT_TITLE);
        // Defaults to page 0 when the extra is absent.
        index=getIntent().getIntExtra(INTENT_INDEX,0);
        // 长整型
        long bookId = Long.parseLong(this.bookId);
        mViewList.add(RewardRankListFragment.newInstance(bookId,1,0));
        mViewList.add(RewardRankListFragment.newInstance(bookId,1,1));
        mViewList.add(RewardRankListFragment.newInstance(bookId,1,2));

        // With three pages, a limit of 3 keeps every page's fragment alive while another page is
        // shown, so switching tabs does not rebuild a list.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        // The titles are added before setAdapter and setupWithViewPager, which read getPageTitle
        // for each of the three positions.
        mTitleList.add("周榜");
        mTitleList.add("月榜");
        mTitleList.add("总榜");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));


        mViewPager.setAdapter(mAdapter);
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
        // setupWithViewPager fills the tabs from the adapter's page titles, one per page, and
        // links tab selection with pager swipes in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Runs last, after the pager has its adapter, so an index of 1 opens the second page.
        // ViewPager clamps values outside 0..2 to the nearest page.
        mViewPager.setCurrentItem(index);
    }
}
