/*
 * Shows a full-screen three-page image pager and lets the menu key switch between a visible status
 * bar and immersive full-screen mode. configViews hides the status bar, stores the decor view and
 * builds the pager. onKeyDown then flips isHidStatus through showStatusBar and hideStatusBar and
 * rewrites the decor view's system UI flags. statusBarView, when created, is tinted transparent
 * while the bar is hidden and statusBarColor while it is shown.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemUiModesActivity extends BaseActivity {
    public final String TAG = SystemUiModesActivity.class.getSimpleName();
    private String bookId;
    private String title;
    private int index;
    protected int statusBarColor = 0;
    protected View statusBarView = null;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SystemUiModesActivity.class));
    }

    /**
     * Caches the decor view that onKeyDown depends on and creates statusBarView unless
     * statusBarColor is -1; with the default 0 it is created with color 0.
     */
    @Override
    public void configViews() {
        hideStatusBar();

        decodeView = getWindow().getDecorView();
        if (statusBarColor == 0) {
            statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        } else if (statusBarColor != -1) {
            statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        }
        guide();
    }

    @Override
    public void initDatas() {

    }

    /**
     * Sets the fullscreen window flag as a side effect while returning the layout id, so the
     * window starts without a status bar.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.system_ui_modes;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    /**
     * Set in configViews; the menu-key handling reads it, so it must be assigned before the first
     * menu key press.
     */
    private View decodeView;

    /**
     * Adds FLAG_FULLSCREEN to the window attributes and makes statusBarView transparent when it
     * exists.
     */
    @Override
    protected void hideStatusBar() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
        isHidStatus = true;
    }

    /**
     * Removes FLAG_FULLSCREEN from the window attributes and restores statusBarColor on
     * statusBarView when it exists.
     */
    @Override
    protected void showStatusBar() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
        isHidStatus = false;
    }

    /**
     * Starts true because configViews hides the status bar before anything else.
     */
    private boolean isHidStatus = true;

    private ArrayList<Fragment> fragments;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    private List<View> views;
    private int mIndex;
    private int[] ids = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ImageView buildImageView(int guideResId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(guideResId);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Builds one full-screen page per drawable in ids and attaches an adapter that adds and
     * returns those same views, so identity comparison in isViewFromObject works.
     */
    private void guide() {
        views = new ArrayList<>();
        mIndex = 0;
        for (int guideResId : ids) {
            ImageView imageView = buildImageView(guideResId);
            views.add(imageView);
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        });
    }

    /**
     * Menu key toggles modes: showing keeps LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and
     * LAYOUT_FULLSCREEN so content stays laid out behind the bars; hiding also sets
     * HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE. The menu key returns true, and all other keys go
     * to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //show or hide status
            if (isHidStatus) {
                showStatusBar();
                decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                isHidStatus = false;
            } else {
                hideStatusBar();
                isHidStatus = true;
                decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                // Reads back the flags just set and adds LOW_PROFILE on top, so the earlier hide
                // flags are kept.
                decodeView.setSystemUiVisibility(decodeView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
