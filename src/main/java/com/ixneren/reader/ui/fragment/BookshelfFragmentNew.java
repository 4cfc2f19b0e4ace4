/*
 * Bookshelf screen that shows two pages in a ViewPager with custom tabs: the user's shelf list and
 * a recommendation web page. It also wires the toolbar menu, pull-to-refresh and a once-per-second
 * countdown that decides when to ask for a new bookshelf ad. EventBus events drive tab switching,
 * shelf refreshes after login or logout, and sign-in info refreshes, each by finding the matching
 * child module fragment and calling its refresh method. The EventBus registration in initDatas is
 * undone in onDestroyView, which also detaches the presenter and stops the timer.
 */
package com.ixneren.reader.ui.fragment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.ChangeBookshelfMode;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.support.LoginEndEvent;
import com.ixneren.reader.support.RefreshBookShelfAdEvent;
import com.ixneren.reader.support.RefreshUserIconEvent;
import com.ixneren.reader.support.RefreshUserSignEvent;
import com.ixneren.reader.ui.activity.ImportLocalBook;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.ui.activity.WifiBookActivity;
import com.ixneren.reader.ui.adapter.ViewPageSlideAdapter;
import com.ixneren.reader.ui.contract.BookshelfContract;
import com.ixneren.reader.ui.fragment.module.BookshelfListModule;
import com.ixneren.reader.ui.fragment.module.BookshelfWebViewModule;
import com.ixneren.reader.ui.fragment.module.UserSignModule;
import com.ixneren.reader.ui.presenter.BookshelfPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.RomUtil;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.utils.ToolbarUtil;
import com.jude.fitsystemwindowlayout.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import test.greenDAO.bean.BookShelf;

public class BookshelfFragmentNew extends BaseFragment implements BookshelfContract.View {
    @Inject
    BookshelfPresenter mPresenter;
    @Bind(R.id.viewPager2)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Tab titles and their page fragments are index-matched: title i labels fragment i in the
     * adapter, with 0 for the shelf list and 1 for recommendations.
     */
    protected List<String> mTitleList;
    protected List<Fragment> mViewList;
    /**
     * Icons per tab position; getTabView only reads index 1.
     */
    private int[] resIndex;
    private BookshelfListModule mBookshelfListModule;
    private BookshelfWebViewModule mBookshelfWebViewModule;

    Timer timer=new Timer();

    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 0;
    /**
     * Seconds left before the ad may refresh, starting at 300, which is five minutes at one tick
     * per second.
     */
    private int ad_seconds=300;

    TimerTask task=new TimerTask() {
        @Override
        public void run() {
            // The decrement runs on the UI thread, the same thread onHiddenChanged uses to read
            // and reset the counter.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_seconds--;
                    // Clamps at zero so a long wait leaves the counter at 0 rather than negative.
                    if(ad_seconds<=0) ad_seconds=0;
                }
            });
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void attachView() {
        mPresenter.attachView(BookshelfFragmentNew.this);
        //每秒自减广告时间
        timer.schedule(task,0,1000);
    }

    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
    }

    private void initTab() {
        mTitleList = new ArrayList<>();
        mViewList = new ArrayList<>();
        mTitleList.add("我的书架");
        mTitleList.add("好书推荐");
        resIndex = new int[]{R.drawable.ic_hot, R.drawable.ic_hot};
        mBookshelfListModule = new BookshelfListModule();
        mBookshelfWebViewModule = new BookshelfWebViewModule();
        mViewList.add(mBookshelfListModule);
        mViewList.add(mBookshelfWebViewModule);
        ViewPageSlideAdapter adapter = new ViewPageSlideAdapter(getFragmentManager(), mViewList, mTitleList);
        // setupWithViewPager creates the tabs from the adapter's titles, so getTabAt(0) and
        // getTabAt(1) only exist after this call.
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setCustomView(getTabView(0));
        mTabLayout.getTabAt(1).setCustomView(getTabView(1));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChangeTabEvent event) {
        // secondIndex is used directly as the page index: 0 shows the shelf list, 1 the
        // recommendation page.
        mViewPager.setCurrentItem(event.secondIndex);
    }

    @Override
    public void configViews() {
        mCommonToolbar.inflateMenu(R.menu.main);
        mCommonToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        MessageUtil.showMessageInActivity(TAG, "home");
                        break;
                    case R.id.action_search:
                        SearchActivity.startActivity(mContext, "");
                        break;
                    case R.id.action_shelf_mode:
                        // The item title shows the mode the next tap will switch to: while it
                        // reads "网格书架" the tap posts mode 1 and relabels it "列表书架"; the next tap
                        // posts mode 0 and switches the label back.
                        if (item.getTitle().equals("网格书架")) {
                            EventBus.getDefault().post(new ChangeBookshelfMode(1));
                            item.setTitle("列表书架");
                        } else {
                            EventBus.getDefault().post(new ChangeBookshelfMode(0));
                            item.setTitle("网格书架");
                        }
                        break;
                    case R.id.action_manage:
                        ManageBookshelfActivity.startActivity(mContext);
                        break;
                    case R.id.action_push_book:
                        ImportLocalBook.startActivity(mContext);
                        break;
                    case R.id.action_wifi_book:
                        WifiBookActivity.start(mContext);
                        break;
                }
                // Returns false for every item, including the ones handled above.
                return false;
            }
        });
        // Pushes the toolbar down by the status bar height, because onResume lays the content out
        // under the status bar.
        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) mCommonToolbar.getLayoutParams();
        statusBarParams.setMargins(0, statusBarHeight, 0, 0);
        mCommonToolbar.setOverflowIcon(mContext.getResources().getDrawable(R.drawable.btn_more_selector));
        // Must run before the refresh listener is set, since that listener calls the list module
        // that initTab creates.
        initTab();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the shelf list; false is passed where the logout
                // refresh passes true.
                mBookshelfListModule.onRefresh(false);
            }
        });
        ToolbarUtil.bindToolbarMenu(toolbar);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown again. If the countdown has reached 0, posts an ad
        // refresh and restarts it at 300; hidden for 400 s gives 0 and a refresh, while 120 s
        // gives 180 and no refresh.
        if (!hidden) {
            Log.d("on hidden changed", "refresh");
            if (ad_seconds <= 0) {
                EventBus.getDefault().post(new RefreshBookShelfAdEvent());
                ad_seconds = 300;
            }
        }
    }

    public View getTabView(int position) {
        // Inflated with no parent; the tab adopts the view when it is set as its custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabyout_custom_textcontent, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(mTitleList.get(position));
        // Tab 0 starts with the selected text color because it is the initial selection. Tab 1
        // keeps the layout's default color until it is selected.
        if (position == 0) {
            textView.setTextColor(getResources().getColor(R.color.bookshop_tab_text_color));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.img_title);
        // INVISIBLE rather than GONE keeps the icon's space on tab 0, so both tabs lay out the
        // same.
        if(position==1) imageView.setImageResource(resIndex[position]);
        else imageView.setVisibility(View.INVISIBLE);
        return view;
    }

    public int getCurrentTabIndex() {
        return mTabLayout.getSelectedTabPosition();
    }

    public BookshelfWebViewModule getBookshelfWebViewModule() {
        return mBookshelfWebViewModule;
    }

    private void changeTabSelect(TabLayout.Tab tab) {
        // Compares tab objects by identity to decide which page to show; only selecting the
        // recommendation tab records a statistics click event.
        if (tab == mTabLayout.getTabAt(0)) {
            mViewPager.setCurrentItem(0);
        }
        if (tab == mTabLayout.getTabAt(1)) {
            mViewPager.setCurrentItem(1);
            ButtonClickEvent click = new ButtonClickEvent("书架页", "好书推荐");
            StatisticsManager.getInstance().trackEvent("ButtonClick", click);
        }
        // Relies on every tab having the custom view set in initTab; the text view is looked up
        // inside it.
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_content);
        textView.setTextColor(getResources().getColor(R.color.bookshop_tab_text_color));
    }

    private void changeTabNormal(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_content);
        textView.setTextColor(Color.parseColor("#6F6F6F"));
    }

    @Override
    public void showError(Exception e) {
        // Stops the refresh spinner whether loading failed or finished.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showSignResult(SignStatusResult result) {

    }

    @Override
    public void showSignInfo(SignStatusResult result) {

    }

    @Override
    public void showUserBookshelf(UserBookshelfResult result) {

    }
    @Override
    public void showSignBookShelfInfo(SignBookShelfDataBean dataBean) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches before the timer is cancelled and the EventBus subscription is removed, so
        // later presenter callbacks or events stop reaching this fragment.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    //刷新用户签到信息
    public void refreshSignInfo(){
        //刷新签到信息
        if(getFragmentManager()!=null&&getFragmentManager().getFragments()!=null){
            for (Fragment fragment:getFragmentManager().getFragments()){
                if(fragment instanceof UserSignModule){
                    ((UserSignModule) fragment).onRefresh();
                    break;
                }
            }
        }
        Fragment fragment=getChildFragmentManager().findFragmentById(R.id.fragment_user_sign_module);
        if(fragment instanceof UserSignModule){
            ((UserSignModule) fragment).onRefresh();
        }
    }
    //刷新用户书架和签到信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserIconEvent event) {
        // The event's logout flag is passed to the shelf list refresh, followed by a sign-in info
        // refresh.
        refreshUserBookshelf(event.isLogout);
        refreshSignInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEndFinish(LoginEndEvent event) {
        //删除非本地书籍，再刷新书架
        List<BookShelf> bookShelfList = ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder().build().list();
        if (bookShelfList != null) {
            for (BookShelf bookShelf : bookShelfList) {
                if (!bookShelf.getIsLocalBook()) {
                    ReaderApplication.getInstance().getDaoSession().getBookShelfDao().delete(bookShelf);
                }
            }
        }
        refreshUserBookshelf(true);
    }

    //刷新签到信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSignInfo(RefreshUserSignEvent event) {
        refreshSignInfo();
    }

    //刷新用户书架
    public void refreshUserBookshelf(boolean isLogout) {
        // Searches the same fragment manager that initTab gives the adapter, and refreshes only
        // the first BookshelfListModule it finds.
        List<Fragment> fragmentList = getFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BookshelfListModule) {
                ((BookshelfListModule) fragment).onRefresh(isLogout);
                break;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Oppo devices get light status bar mode through StatusBarUtils. Other devices set the
        // flags directly: the layout extends under the status bar and the status bar icons are
        // drawn dark.
        if (RomUtil.isOppo()) {
            StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
