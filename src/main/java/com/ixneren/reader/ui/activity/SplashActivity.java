/*
 * Runs the launch splash: depending on the channel and stored preferences it shows a tips dialog,
 * a first-boot guide pager, a configured local cover ad or a network ad, and then opens
 * MainActivity. A delayed runnable on mHandler acts as the fallback navigation timer; each display
 * path cancels it, restarts it or leaves it running. The ad paths share the flags isShowLocalAD,
 * hasClickLocalAD and hasClickNetAD, and those flags decide how clicks, ad dismissal and lifecycle
 * callbacks lead to navigation. goToMainActivity is the common exit: it empties the handler queue
 * and uses hasGoHome so MainActivity is launched only once.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.CanInitThirdSdkEvent;
import com.ixneren.reader.utils.startup.StartupListener;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.face.TimeUtils;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.view.TasksCompletedView;
import com.google.gson.Gson;
import com.lordalio.config.ADConfig;
import com.lordalio.config.ADSwitcher;
import com.belsara.gluepudding.ad.ADProxy;
import com.belsara.gluepudding.ad.ADProxyFactory;
import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListenerAdapter;
import com.belsara.gluepudding.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闪屏页面
 */
public class SplashActivity extends Activity {

    /**
     * Handler shared by the fallback navigation timer, the delayed local cover load and the
     * network-ad retry loop; goToMainActivity clears its whole queue, so anything posted here is
     * cancelled once navigation starts.
     */
    private Handler mHandler;
    private Runnable goMainActivityRunnable;
    private static final int AD_SHOW_TIME = 4000;
    private List<View> views;
    private int mIndex;
    private int mThemeId;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.mTasksView)
    TasksCompletedView skip_View;
    private int[] ids = new int[]{R.drawable.guide_1, R.drawable.guide_2};
    private int[] ids_siyuetian = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Bind(R.id.splash_container)
    ViewGroup container;
    private String channelValue;
    private ADData adData;
    private boolean hasClickNetAD;
    private boolean hasClickLocalAD;
    private boolean hasActivityInit;
    private ADProxy adProxy;
    private boolean goToThird;
    @Bind(R.id.iv_default_splash)
    ImageView iv_default_splash;
    @Bind(R.id.iv_splash)
    ImageView iv_splash;
    /**
     * Countdown length in milliseconds, used both as the fallback navigation delay and as the skip
     * view's countdown, so changing it shifts both together.
     */
    private int time = 4000;//默认4s倒计时

    /**
     * Holds the last splash bean visited by loadLocalAD even when no bean is inside its time
     * window, so readers must also check isShowLocalAD; it is passed to MainActivity when the
     * local cover is clicked.
     */
    CommonConfigData.DataBean.SplashBean localAD = null; //使用本地启动广告
    /**
     * Set only when a configured bean's time window contains the current time; once true, the
     * network-ad request, its retry loop and showNetAd are all skipped.
     */
    private boolean isShowLocalAD; //是否显示本地启动广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        // On screens with a notch the fullscreen flag is swapped for FLAG_LAYOUT_NO_LIMITS so the
        // splash still draws edge to edge, including the cutout area.
        if (ScreenUtil.hasNotch(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Drives the network-ad retry: showNetAd sends a message when the ad data is not ready,
        // and this handler runs showNetAd again 100 ms later, repeating until the data arrives or
        // goToMainActivity clears the queue.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (!isShowLocalAD) {
                    mHandler.postDelayed(() -> {
                        showNetAd();
                    }, 100);
                }
                super.handleMessage(msg);
            }
        };

        goMainActivityRunnable = () -> {
            goToMainActivity();
        };
        // For channel "17Knubia" the CanInitThirdSdkEvent is held back here and posted later,
        // either when the tips dialog is confirmed or when loadLocalAD runs; other channels post
        // it at once.
        channelValue = ChannelUtils2.getChannel(SplashActivity.this);
        if (!channelValue.equals("17Knubia")) {
            EventBus.getDefault().post(new CanInitThirdSdkEvent());
        }
        StartupListener listener = new StartupListener();
        ReaderApplication.getInstance().getListenerManager().register(listener);
        // The fallback timer is armed before a path is chosen, so the user reaches MainActivity
        // after time ms even if no ad shows; showTips and showNoviceGuidance cancel it again.
        goToMainActivityDelay();
        // Set before any ad path starts, because showNetAd only displays an ad while this flag is
        // true.
        hasActivityInit = true;
        if (!channelValue.equals("17Knubia")) {
            boolean isFirstBoot = PreferenceUtils.getInstance().getBoolean("FIRST_BOOT", true);
            if (isFirstBoot) {
                showNoviceGuidance();
            } else {
                loadLocalAD();
            }
        } else {
            boolean isShowTips = PreferenceUtils.getInstance().getBoolean("IS_SHOW_TIPS", false);
            boolean isFirstShowTips = PreferenceUtils.getInstance().getBoolean("IS_FIRST_SHOW_TIPS", true);
            boolean isFirstBoot = PreferenceUtils.getInstance().getBoolean("FIRST_BOOT", true);
            if (isFirstShowTips) {
                showTips();
            } else if (isShowTips) {
                showTips();
            } else if (isFirstBoot) {
                showNoviceGuidance();
            } else {
                loadLocalAD();
            }
        }
        // A cover click counts as a local-ad click only while a local ad is active, and then
        // navigates with localAD attached; otherwise it forwards the click to the network ad proxy
        // at most once and keeps the proxy's result as hasClickNetAD.
        iv_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowLocalAD && localAD != null) {
                    hasClickLocalAD = true;
                    StatisticsManager.getInstance().trackEvent("ButtonClick",
                            new ButtonClickEvent("splash", "splashdianji"));
                    goToMainActivity();
                } else {
                    if (!isShowLocalAD) {
                        if (adProxy != null && !hasClickNetAD) {
                            hasClickNetAD = adProxy.onClicked(iv_splash);
                        }
                    }
                }
            }
        });
    }

    /**
     * Coming back after a clicked network ad goes straight to MainActivity, since onPause cleared
     * the timer that would otherwise have done so.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasClickNetAD) {
            goToMainActivity();
        }
    }

    /**
     * When the user leaves for a clicked network ad, every pending callback, including the
     * fallback timer and the retry loop, is dropped so the splash does not navigate while in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (hasClickNetAD) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows a non-cancelable dialog with the fallback timer stopped, so the splash waits for an
     * answer; the negative button finishes the activity and the positive button resumes the normal
     * startup path.
     */
    private void showTips() {
        mHandler.removeCallbacks(goMainActivityRunnable);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tips, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        boolean isShowTip = PreferenceUtils.getInstance().getBoolean("IS_SHOW_TIPS", false);
        // The box starts checked when IS_SHOW_TIPS is false and each toggle stores the inverse, so
        // a checked box keeps the dialog hidden on later launches once IS_FIRST_SHOW_TIPS is
        // false.
        checkBox.setChecked(!isShowTip);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.getInstance().putBoolean("IS_SHOW_TIPS", !isChecked);
        });
        builder.setView(view);
        builder.setTitle("提示");
        builder.setNegativeButton("退出", (dialog, which) -> {
            finish();
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            EventBus.getDefault().post(new CanInitThirdSdkEvent());
            PreferenceUtils.getInstance().putBoolean("IS_FIRST_SHOW_TIPS", false);
            // The timer is re-armed before the guide or local-ad branch, in the same order
            // onCreate uses.
            goToMainActivityDelay();
            boolean isFirstBoot = PreferenceUtils.getInstance().getBoolean("FIRST_BOOT", true);
            if (isFirstBoot) {
                showNoviceGuidance();
            } else {
                loadLocalAD();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Parses the cached common-config JSON and picks the first splash bean whose start and end
     * times strictly enclose now; if none qualifies, or the config is absent or empty, it falls
     * back to requestNetAD.
     */
    private void loadLocalAD() {
        if (channelValue.equals("17Knubia")) {
            EventBus.getDefault().post(new CanInitThirdSdkEvent());
        }
        goToThird = false;
        String commonConfig = PreferenceUtils.getInstance().getString(AppConfig.commonConfig);
        long current = System.currentTimeMillis();

        if (commonConfig != null && !TextUtils.isEmpty(commonConfig)) {
            Gson gson = new Gson();
            CommonConfigData data = gson.fromJson(commonConfig, CommonConfigData.class);
            if (data != null && data.data != null && data.data.splash != null) {
                // Example: with the fallback timer posted at 0 s, a matching bean's cover is
                // requested at 2 s; if it arrives at 2.3 s, showSkipView restarts the 4000 ms
                // timer, so navigation happens near 6.3 s unless the user skips or clicks first.
                for (CommonConfigData.DataBean.SplashBean bean : data.data.splash) {
                    // Assigned before the time check, so after a loop with no match localAD still
                    // refers to the last bean.
                    localAD = bean;
                    long startTime = TimeUtils.parseToMillis(bean.startTime);
                    long endime = TimeUtils.parseToMillis(bean.endTime);
                    if (current > startTime && current < endime) {

                        isShowLocalAD = true;

                        // This is posted on mHandler, so goToMainActivity clears a pending cover
                        // load. Both Glide callbacks go through the hasGoHome guard.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(SplashActivity.this).load(bean.cover)
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onLoadFailed(Exception e,
                                                    Drawable errorDrawable) {
                                                // A failed cover load ends the splash at once
                                                // instead of waiting for the timer.
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                StatisticsManager.getInstance().trackEvent("splash_ad");
                                                iv_splash.setImageDrawable(resource);
                                                showSkipView();//显示跳过view
                                            }
                                        });
                            }
                        }, 2000);
                        break;
                    }
                }
            }
        }
        if (!isShowLocalAD) {
            requestNetAD();
        }
    }

    /**
     * Reveals the countdown skip button, starts its countdown of time ms and restarts the fallback
     * timer, so the ad gets the full countdown from the moment it appears; tapping skip records a
     * click event and navigates at once.
     */
    private void showSkipView() {

        skip_View.setVisibility(View.VISIBLE);
        skip_View.startCountdown(time);
        skip_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip_View.setHas_click_skip(true);
                StatisticsManager.getInstance().trackEvent("ButtonClick",
                        new ButtonClickEvent("splash", "splashtiaoguo"));
                goToMainActivity();
            }
        });
        goToMainActivityDelay();
    }

    /**
     * One-shot guard: whichever fires first among the timer, the skip button, the ad callbacks and
     * the cover clicks launches MainActivity, and later calls do nothing.
     */
    private boolean hasGoHome = false;

    /**
     * Clears all handler work first so no later timer or retry fires, then launches MainActivity
     * and finishes; only a local-ad click passes localAD, while network-ad clicks and plain
     * timeouts start it the same way.
     */
    private void goToMainActivity() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(goMainActivityRunnable);
        if (!hasGoHome) {
            hasGoHome = true;
            if (hasClickLocalAD) {
                MainActivity.startActivity(this, localAD);
                finish();
            } else if (hasClickNetAD) {
                MainActivity.startActivity(this);
                finish();
            } else {
                MainActivity.startActivity(this);
                finish();
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending navigation timer, so each call restarts
     * the full countdown instead of adding a second one.
     */
    private void goToMainActivityDelay() {
        mHandler.removeCallbacks(goMainActivityRunnable);
        mHandler.postDelayed(goMainActivityRunnable, time);
    }

    /**
     * Builds the first-boot guide pager with the fallback timer cancelled, so the splash stays
     * until the user swipes past the last page.
     */
    private void showNoviceGuidance() {
        mHandler.removeCallbacks(goMainActivityRunnable);
        views = new ArrayList<>();
        mIndex = 0;
        if ("SYT".equals("17K")) {
            for (int guideResId : ids_siyuetian) {
                ImageView imageView = buildImageView(guideResId);
                views.add(imageView);
            }
        } else {
            for (int guideResId : ids) {
                ImageView imageView = buildImageView(guideResId);
                views.add(imageView);
            }
        }

        // Only the last page listens for touches: a leftward drag of more than 10 px from the
        // touch-down point opens MainActivity with ChooseGenderActivity on top, clears FIRST_BOOT
        // and records activation; isOpened stops repeated MOVE events from doing this twice.
        views.get(views.size() - 1).setOnTouchListener(new View.OnTouchListener() {
            private boolean isOpened = false;
            private int mLastX;
            private int mLastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = x;
                        mLastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mLastX - x > 10) {
                            if (!isOpened) {
                                isOpened = true;
                                MainActivity.startActivity(SplashActivity.this);
                                ChooseGenderActivity.startActivity(SplashActivity.this, true);
                                PreferenceUtils.getInstance().putBoolean("FIRST_BOOT", false);
                                StatisticsManager.getInstance().trackWithValue("AppActivate", 1);
                                finish();
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // The adapter reuses the prebuilt views, adding and returning the same object so
        // isViewFromObject can compare by identity.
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
     * Builds a full-screen guide page whose drawable is stretched to fill it with FIT_XY.
     */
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
     * Back is ignored on the splash.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * BACK and HOME are consumed; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Only when ads are enabled, creates a proxy for the "location_splash" slot with the channel,
     * key and app id chosen by ADSwitcher, gives it the container and skip view, then starts
     * loading; the listener feeds results into showNetAd and navigation.
     */
    private void requestNetAD() {
        if (ADConfig.getShowAD(this)) {
            String channel = ADSwitcher.getChannel("location_splash");
            adProxy = ADProxyFactory.create("location_splash", channel,
                    ADSwitcher.getkey("location_splash", channel), ADSwitcher.getAppID(channel));
            if (adProxy != null) {
                adProxy.setParentView(container);
                adProxy.setSkipView(skip_View);
                adProxy.setListener(new ADListenerAdapter() {
                    @Override
                    public void onADLoaded(ADData data) {
                        // Preloads the creative image before storing the data and showing it.
                        if (data.getImage() != null) {
                            ImageLoadUtil.loadImage(data.getImage(), true, true, null);
                        }
                        adData = data;
                        showNetAd();
                    }

                    @Override
                    public void onAdDismiss() {
                        // After a click the dismiss is ignored here, because onResume navigates
                        // when the user returns.
                        if (!hasClickNetAD) {
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        hasClickNetAD = true;
                    }
                });
                adProxy.loadAD(this);
            }
        }
    }

    /**
     * Shows a loaded network ad only when no local ad is active and ads are enabled; if the data
     * is not ready yet it hands off to the handler retry loop.
     */
    private void showNetAd() {
        if (!isShowLocalAD && ADConfig.getShowAD(this)) {
            if (adData != null && hasActivityInit) {
                // Restarts the countdown and the fallback timer before branching on the ad
                // channel.
                showSkipView();
                // For CHANNEL_GUANGDIANTONG, CHANNEL_BAIDU and CHANNEL_TOUTIAO the proxy is told
                // of the exposure and both local image views are hidden, leaving the container to
                // the ad; CHANNEL_AFP draws the image into iv_splash with R.drawable.splash as
                // fallback; CHANNEL_MJ only hides the skip view.
                if (adData.getChannel().equals("CHANNEL_GUANGDIANTONG")) {
                    //光点通
                    adProxy.onExposured(iv_splash);
                    iv_splash.setVisibility(View.INVISIBLE);
                    iv_default_splash.setVisibility(View.INVISIBLE);
                } else if (adData.getChannel().equals("CHANNEL_AFP")) {
                    adProxy.onExposured(iv_splash);
                    ImageLoadUtil.forceDisplayBackgroundImage(iv_splash, adData.getImage(),
                            R.drawable.splash);
                } else if (adData.getChannel().equals("CHANNEL_BAIDU")) {
                    //百度
                    adProxy.onExposured(iv_splash);
                    iv_splash.setVisibility(View.GONE);
                    iv_default_splash.setVisibility(View.GONE);
                } else if (adData.getChannel().equals("CHANNEL_TOUTIAO")) {
                    //头条
                    adProxy.onExposured(iv_splash);
                    iv_splash.setVisibility(View.INVISIBLE);
                    iv_default_splash.setVisibility(View.INVISIBLE);
                    skip_View.setVisibility(View.VISIBLE);
                } else if (adData.getChannel().equals("CHANNEL_MJ")) {
                    skip_View.setVisibility(View.INVISIBLE);
                }
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }
}
