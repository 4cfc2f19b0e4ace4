/*
 * Hosts a three-page tab screen. configViews builds three WellChosenFragment pages, wires them to
 * a ViewPager and a TabLayout, and narrows the tabs once they are laid out. onResume chooses dark
 * or light status-bar icons depending on whether the toolbar's parent has a background, and
 * reports each resume to the analytics aspect. Between registering on the default EventBus in
 * initDatas and unregistering in onDestroyView, a ChangeTabEvent switches pages. mCurrentTab
 * tracks the selected page so that onRefresh reaches that page's fragment, and public setters let
 * other code recolor the tabs and the search icon.
 */
package com.ixneren.reader.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.utils.RomUtil;
import com.ixneren.reader.utils.StatusBarUtils;
import com.jude.fitsystemwindowlayout.Utils;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选
 */
public class BookShopFragment extends BaseFragment {

    /**
     * Static description of the onResume execution. ajc$preClinit fills it once from the static
     * initializer, and every onResume call uses it to build its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Holds the three page fragments in tab order. The adapter, the page-change listener and
     * onRefresh all index into it by position.
     */
    private ArrayList<Fragment> fragments ;

    static {
        ajc$preClinit();
    }

    // join point description used by the analytics aspect around onResume
    private static void ajc$preClinit() {
        Factory factory = new Factory("BookShopFragment.java", BookShopFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.ixneren.reader.ui.fragment.BookShopFragment", "", "", "", "void"), 85);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookshop;
    }


    @Override
    protected void setupActivityComponent(AppComponent mainComponent) {
    }

    @Override
    public void attachView() {

    }


    /**
     * This registration is paired with the unregister in onDestroyView; without it changeTab
     * events never arrive.
     */
    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        try {
            // The join point is made before super.onResume, so the finally block can hand it to
            // the aspect even when the body throws.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            try {
                super.onResume();
                // A background on the toolbar's parent requests light-mode (dark) status-bar
                // icons. Without one, the flags omit LIGHT_STATUS_BAR and the icons stay light.
                // The parent must be a RelativeLayout or this cast throws.
                if (((RelativeLayout)mCommonToolbar.getParent()).getBackground() != null) {
                    // When RomUtil.isOppo() is true, the icon mode is switched through
                    // StatusBarUtils instead of the system UI visibility flags.
                    if (RomUtil.isOppo()) {
                        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
                    } else {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    if (RomUtil.isOppo()) {
                        StatusBarUtils.setStatusBarLightMode(getActivity(), false);
                    } else {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            } finally {
                // report the resume to the analytics aspect
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, leaves unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    @Bind(android.R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public void configViews() {
        mCurrentTab = 0;
        mCommonToolbar.inflateMenu(R.menu.well_chosen);
        mMenuItemSearch = mCommonToolbar.getMenu().findItem(R.id.action_search);
        mCommonToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        SearchActivity.startActivity(mContext, "");
                        break;
                }
                return false;
            }
        });

        // The window is laid out fullscreen under the status bar, so the toolbar and tab bar are
        // each pushed down by its height; a 72px status bar gives each a 72px top margin.
        int statusBarHeight = Utils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommonToolbar.getLayoutParams();
        RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.setMargins(0,statusBarHeight,0,0);
        tabLayoutParams.setMargins(0,statusBarHeight,0,0);

        fragments = new ArrayList<>();
        fragments.add(WellChosenFragment.newInstance(1,null));
        fragments.add(WellChosenFragment.newInstance(3,"man"));
        fragments.add(WellChosenFragment.newInstance(3,"wom"));

        // A limit of 3 exceeds the two neighbours any page can have, so all three pages stay alive
        // and switching never recreates them.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 3 to match the three fragments added above; changing the list means
                // changing this count and the titles too.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                // Any position past 2 falls through and gets an empty title.
                switch(position){
                    case 0:
                        title = "精选";
                        break;
                    case 1:
                        title = "男生";
                        break;
                    case 2:
                        title = "女生";
                        break;
                }
                return title;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Recorded so that onRefresh refreshes the page now shown.
                mCurrentTab = position;
                ((WellChosenFragment) fragments.get(position)).checkStatusBar();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are created from the adapter's count and page titles, so this must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        //缩小间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try{

                    // Posted so that it runs after the tabs exist and are laid out. Child 0 of the
                    // TabLayout is taken as the LinearLayout strip that holds one view per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // 10dp in pixels, e.g. 30px at density 3.
                    int padding = DensityUtils.dip2px(tabLayout.getContext(),10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // The label is read through reflection from the tab view's private
                        // mTextView field. If the field is absent, the exception is caught and
                        // logged, and the loop stops with the remaining tabs unchanged.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //文字自适应大小
                        int width = mTextView.getWidth();
                        // A zero width means the text is not laid out yet; measure(0, 0) passes
                        // UNSPECIFIED specs, so the measured width is the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its label, with 10dp on each side,
                        // so adjacent labels sit 20dp apart; a 120px label at density 3 takes
                        // 180px in all.
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                }catch (NoSuchFieldException e){
                    e.printStackTrace();
                }catch (IllegalAccessException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where setCurrentItem must run.
     * ViewPager clamps an index outside 0..2 to the nearest page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChangeTabEvent event){
        viewPager.setCurrentItem(event.secondIndex);
    }


    MenuItem mMenuItemSearch;
    private int mCurrentTab;
    /**
     * mMenuItemSearch is set only in configViews, so calls made before then do nothing.
     */
    public void setMenuItemSearchIcon(int resId) {
        if (mMenuItemSearch != null) {
            mMenuItemSearch.setIcon(resId);
        }
    }

    /**
     * color1 is the normal tab text color and color2 the selected one.
     */
    public void setTabLayoutColor(int color1, int color2) {
        tabLayout.setTabTextColors(color1, color2);
    }

    public void setTabLayoutIndicatorColor(int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    /**
     * Delegates to the page at mCurrentTab, which is 0 until another page is selected.
     */
    public void onRefresh() {
        ((WellChosenFragment) fragments.get(mCurrentTab)).onRefresh();
    }

    /**
     * Declared to return RuntimeException only so that callers can write throw rethrow$(...). The
     * unchecked cast to T lets the original Throwable propagate without wrapping or a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
