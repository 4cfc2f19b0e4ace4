/*
 * Shows one user's comments as two swipeable pages, one built by ReaderBookCommentListFragment and
 * one by ReaderCommentReplyListFragment, each created for the user id passed in the launching
 * intent. startActivity stores that id under INTENT_ID, and configViews reads it back, builds the
 * fragment and title lists, and wires the pager to the TopTabIndicator. The anonymous
 * FragmentPagerAdapter serves both lists by position, so page i shows fragment i under title i.
 */
package com.ixneren.reader.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.ReaderBookCommentListFragment;
import com.ixneren.reader.ui.fragment.ReaderCommentReplyListFragment;
import com.ixneren.reader.ui.presenter.ReaderBookCommentPresenter;
import com.ixneren.reader.view.TopTabIndicator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReaderAllCommentActivity extends BaseActivity {
    public static final String INTENT_ID = "userId";
    @Inject
    ReaderBookCommentPresenter rankListPresenter;
    private FragmentPagerAdapter mAdapter;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.pageIndicator)
    TopTabIndicator indicator;
    /**
     * Read by getPageTitle at the same position as mViewList, but getCount uses only mViewList, so
     * both lists must keep the same length.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    private long userId;

    public static void startActivity(Context context, long userId) {
        context.startActivity(new Intent(context, ReaderAllCommentActivity.class)
                .putExtra(INTENT_ID, userId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankListPresenter != null) rankListPresenter.detachView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reader_all_comment;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void configViews() {
        // A missing extra gives 0, and that 0 is then passed to both fragments.
        userId = getIntent().getLongExtra(INTENT_ID, 0);
        mViewList.add(ReaderBookCommentListFragment.newInstance(userId));
        mViewList.add(ReaderCommentReplyListFragment.newInstance(userId));
        // getItem hands back the instances already built above rather than creating a new fragment
        // on each call.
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

        // The titles must be in place before setAdapter and setViewPager below, because the
        // indicator asks the adapter for page titles and an empty list would throw
        // IndexOutOfBoundsException.
        mTitleList.add("书评");
        mTitleList.add("回复");

        mViewPager.setAdapter(mAdapter);
        mViewPager.setAdapter(mAdapter);
        // Attached after the pager has its adapter, so the indicator can read the page count and
        // titles.
        indicator.setViewPager(mViewPager);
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the reader_comment menu into the given menu, then returns the base class's
        // result, which decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.reader_comment, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
