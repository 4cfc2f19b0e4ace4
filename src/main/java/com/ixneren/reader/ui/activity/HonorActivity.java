/*
 * Shows two honor pages for one book, a book page and a fans page, in a pager with swiping turned
 * off, so the two tab labels above it are the only way to switch. The book id and image come from
 * the launching intent, and initDatas must have read them before configViews builds the fragments.
 * A bar one dp high and half the screen wide sits under the tabs and follows the pager, while the
 * labels' selected state follows the current page.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.HonorBookFragment;
import com.ixneren.reader.ui.fragment.HonorFansFragment;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.view.NoScrollViewPager;
import com.toptechs.libaction.action.Action;

import java.util.ArrayList;
import java.util.List;

/**
 *  @Description :   类的描述: 荣誉殿堂
 */

public class HonorActivity extends BaseActivity {
    public static final String HONOR_RULE_URL = "http://h5.bookapp.example/app/react/rongyu.html";
    @Bind(R.id.honor_book_tv)
    TextView honorBookTv;
    @Bind(R.id.honor_fans_tv)
    TextView honorFansTv;
    @Bind(R.id.title_index_view)
    View titleIndexView;
    @Bind(R.id.honor_vp)
    NoScrollViewPager honorVp;

    /**
     * Overwritten in initDatas by getStringExtra, which returns null when the extra is absent.
     */
    private String bookId = "0";
    private String bookImage = "";
    /**
     * Index 0 is the book page and index 1 the fans page; onViewClicked and onPageSelected rely on
     * this order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();

    public static void start(Context context, String bid, String bimage) {
        Intent intent = new Intent(context, HonorActivity.class);
        intent.putExtra("bookId", bid);
        intent.putExtra("bookImage", bimage);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("荣誉");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        bookId = getIntent().getStringExtra("bookId");
        bookImage = getIntent().getStringExtra("bookImage");
    }


    @Override
    public void configViews() {
        // The indicator is one tab wide, half the screen, and 1 dp converted to pixels high.
        titleIndexView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(this) / 2, DensityUtils.dip2px(this, 1.0F)));
        honorBookTv.setSelected(true);
        fragmentList.add(HonorBookFragment.newInstance(bookId, bookImage));
        fragmentList.add(HonorFansFragment.newInstance(bookId));

        honorVp.setNoScroll(true);

        honorVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances made above instead of creating new ones.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });


        honorVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The bar moves half as far as the pages, assuming the pager spans the screen.
                // Example: on a 1080 px screen the bar is 540 wide, so a scroll from page 0 with a
                // 540 px offset gives 270, and resting on page 1 gives 540.
                titleIndexView.setTranslationX(position * titleIndexView.getWidth() + positionOffsetPixels / 2f);
            }

            @Override
            public void onPageSelected(int position) {
                honorBookTv.setSelected(position == 0);
                honorFansTv.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.honor_book_tv, R.id.honor_fans_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.honor_book_tv:
                honorVp.setCurrentItem(0);
                break;
            case R.id.honor_fans_tv:
                // The fans page opens only through ActionUtil.runAction, which decides whether and
                // when the Action's call runs.
                ActionUtil.runAction(mContext, new Action() {
                    @Override
                    public void call() {
                        honorVp.setCurrentItem(1);
                    }
                });
                break;
        }
    }
}
