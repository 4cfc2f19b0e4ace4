/*
 * Drives SplashActivity through its boot paths: the first-boot guide pager, the later-boot local
 * splash ad taken from saved config, the network ad used when the config has no splash entry, and
 * a channel-specific tips dialog that holds back third-party SDK start-up. The test registers on
 * the default EventBus, and both subscribers append to one events list, so counts and indexes
 * follow posting order. setUp resets preferences to a first boot with no saved configs, and
 * laterBoot turns that into a later boot. waitFor lets network work finish by pumping the main
 * looper.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.belsara.gluepudding.ad.ADStatisticsMessage;
import com.google.gson.Gson;
import com.ixneren.reader.AppStart;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.support.CanInitThirdSdkEvent;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import bookserver.BookServer;

/**
 * 启动：首次启动的引导页、之后启动的本地开屏广告和网络开屏广告，以及17Knubia渠道启动第三方SDK前的提示
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BookServer server;
    /**
     * Shared by both subscribers, so an index in it reflects the order in which the two event
     * types were posted together, not per type.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CanInitThirdSdkEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ADStatisticsMessage message) {
        events.add(message);
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // Registration has to happen before any activity is built, because events posted during
        // onCreate are not delivered to subscribers that register later. tearDown unregisters so
        // the default bus does not hold this instance into the next test.
        EventBus.getDefault().register(this);
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        // These keys give every test a first boot with the channel tips still pending. The configs
        // are nulled so that only laterBoot decides whether saved config exists.
        prefs.putBoolean("FIRST_BOOT", true);
        prefs.putBoolean("IS_FIRST_SHOW_TIPS", true);
        prefs.putBoolean("IS_SHOW_TIPS", false);
        prefs.putString(AppConfig.commonConfig, null);
        prefs.putString(AppConfig.commonAdConfig, null);
        prefs.putString("SNS_USER_NAME", null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** 之后的启动：上次启动时首页保存的配置 */
    private void laterBoot() {
        // Fetches both configs from the BookServer synchronously with toBlocking().single() and
        // stores them as JSON under the AppConfig keys. FIRST_BOOT false skips the guide, so the
        // next SplashActivity takes the ad path.
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        PreferenceUtils.getInstance().putBoolean("FIRST_BOOT", false);
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, new Gson().toJson(api.getCommonConfig().toBlocking().single()));
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, new Gson().toJson(api.getCommonAdConfig().toBlocking().single()));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 1000 times, draining the main looper and sleeping 5 ms between checks, so
        // responses handed to the main thread get processed. That is roughly 5 s before the final
        // assert fails.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    private long count(Class<?> type) {
        // Counts entries of one class in the shared list. For example, after a network ad's load
        // and click reports, count(ADStatisticsMessage.class) is 2.
        return events.stream().filter(type::isInstance).count();
    }

    private static void setChannel(String channel) {
        ReaderApplication app = ReaderApplication.getInstance();
        // Puts CHANNEL into the meta-data of the package info held by Robolectric's package
        // manager, so the app reads the given channel value at start-up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL", channel);
    }

    @Test
    public void firstBootSwipesThroughTheGuideToTheMainTabsAndTheGenderChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // On the default channel the SDK start-up event is posted once during setup, with no tips
        // dialog in front of it.
        assertEquals(1, count(CanInitThirdSdkEvent.class));
        assertEquals(2, ((ViewPager) splash.findViewById(R.id.viewPager)).getAdapter().getCount());
        // 引导页不会自己走掉
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // AppStart.swipeGuide ends the guide, and two starts are queued in order.
        // getNextStartedActivity pops ChooseGenderActivity first, flagged with IS_GUIDE, and
        // MainActivity second.
        AppStart.swipeGuide(splash);
        Intent gender = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseGenderActivity.class.getName(), gender.getComponent().getClassName());
        assertTrue(gender.getBooleanExtra(ChooseGenderActivity.IS_GUIDE, false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The guide clears FIRST_BOOT, so a later launch takes the ad path instead of showing the
        // guide again.
        assertFalse(PreferenceUtils.getInstance().getBoolean("FIRST_BOOT", true));
    }

    @Test
    public void laterBootShowsTheLocalSplashAdFromTheConfigAndItsClickOpensMain() throws Exception {
        laterBoot();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        ImageView ad = (ImageView) splash.findViewById(R.id.iv_splash);
        // 封面2秒后开始加载，显示后开始跳过倒计时
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The ad image arrives asynchronously, so the drawable is polled rather than checked once
        // right after the two seconds.
        waitFor(() -> ad.getDrawable() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.mTasksView).getVisibility());
        // An ad that comes from the saved config posts no ad statistics at all, unlike the network
        // ad in the next test.
        assertEquals(0, count(ADStatisticsMessage.class));

        ad.performClick();
        // The click forwards the splash bean to MainActivity under splashAD. Building MainActivity
        // with that same intent makes it open BookDetailActivity for the ad's book id 1001.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("星河剑歌 新书上架", ((CommonConfigData.DataBean.SplashBean) main.getSerializableExtra("splashAD")).title);
        assertTrue(splash.isFinishing());
        // 首页打开广告的书
        Intent book = shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1001", book.getStringExtra(BookDetailActivity.INTENT_ID));
    }

    @Test
    public void laterBootWithoutALocalAdShowsANetworkAdAndReportsItsLoadAndClick() throws Exception {
        // Dropping the splash entry on the server means the config saved by laterBoot has no local
        // ad, so SplashActivity falls back to the network ad.
        server.world.config.remove("splash");
        laterBoot();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().visible();
        SplashActivity splash = controller.get();
        // Waits for two ad statistics posts. The entry at index 2 of the shared list is the load
        // report with load_count 1, and the click report lands next at index 3.
        waitFor(() -> count(ADStatisticsMessage.class) == 2);
        ADStatisticsMessage load = (ADStatisticsMessage) events.get(2);
        assertEquals("CHANNEL_AFP", load.channel);
        assertEquals("location_splash", load.location);
        assertEquals(1, load.load_count);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.mTasksView).getVisibility());
        // 广告图（服务端的180x240图）换下占位图
        View image = splash.findViewById(R.id.iv_splash);
        // The server's image is 180x240, so a background bitmap 240 high shows that the ad has
        // replaced the placeholder.
        waitFor(() -> ((BitmapDrawable) image.getBackground()).getBitmap().getHeight() == 240);

        splash.findViewById(R.id.iv_splash).performClick();
        assertEquals(1, ((ADStatisticsMessage) events.get(3)).click_count);
        assertEquals("http://ad.example/afp/166502193", shadowOf(splash).getNextStartedActivity().getDataString());
        // 从广告落地页回来后进入首页
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nubiaChannelStartsThirdPartySdksOnlyAfterTheTipsAreConfirmed() {
        setChannel("17Knubia");
        // Built without visible(). The tips dialog is showing after setup, and the SDK event is
        // held back until the dialog is answered.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertEquals(0, count(CanInitThirdSdkEvent.class));
        // 默认勾选“不再提示”
        assertTrue(((CheckBox) tips.findViewById(R.id.checkbox)).isChecked());
        // Confirming with the box checked posts the SDK event. Because this is still a first boot,
        // the guide pager is then set up.
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(CanInitThirdSdkEvent.class));
        assertNotNull(((ViewPager) splash.findViewById(R.id.viewPager)).getAdapter());

        // 下次启动不再提示
        laterBoot();
        // Since "don't show again" stayed checked, the second launch shows no new dialog, so the
        // latest dialog is still the first one. It posts the SDK event directly, making two in
        // total.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(tips, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, count(CanInitThirdSdkEvent.class));
    }

    @Test
    public void nubiaTipsLeftUnansweredKeepTheSplashUntilConfirmedAndThenItGoesToMain() {
        setChannel("17Knubia");
        // A later boot with no saved config means no guide and no ad, so the only thing the splash
        // could do is move on to MainActivity after its delay.
        PreferenceUtils.getInstance().putBoolean("FIRST_BOOT", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        // 用户没有回答时，4秒后不会越过提示进入首页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(tips.isShowing());

        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 没有广告：确定后4秒进入首页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nubiaTipsLeftToShowAgainComeBackAndExitClosesTheApp() {
        setChannel("17Knubia");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) tips.findViewById(R.id.checkbox)).setChecked(false);
        // Unchecking the box writes IS_SHOW_TIPS true at once, before either button is pressed.
        assertTrue(PreferenceUtils.getInstance().getBoolean("IS_SHOW_TIPS", false));
        // The negative button finishes the splash without posting the SDK event and without
        // starting any screen.
        tips.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(0, count(CanInitThirdSdkEvent.class));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // With IS_FIRST_SHOW_TIPS false and IS_SHOW_TIPS still true, the next launch builds and
        // shows a fresh dialog.
        PreferenceUtils.getInstance().putBoolean("IS_FIRST_SHOW_TIPS", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != tips && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
