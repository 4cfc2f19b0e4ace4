/*
 * Robolectric tests that drive the ad module as the app does: configs come from a local BookServer
 * through BookApi and are stored in preferences, ADSwitcher gives a channel, key and app id for a
 * location, ADProxyFactory builds the ADProxy, and the proxy loads, shows and clicks an ad. The
 * test registers itself on the default EventBus in setUp, so each ADStatisticsMessage posted
 * during a test lands in reports, and it unregisters before the server stops.
 */
package com.belsara.gluepudding.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListenerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.PreferenceUtils;
import com.lordalio.config.ADSwitcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;

/**
 * The ad module as the app calls it: config from the stand-in server, ADSwitcher, ADProxyFactory, ADProxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ADProxyTest {

    private BookServer server;
    private BookApi api;
    /**
     * Filled by onReport in arrival order; JUnit makes a new test instance per test, so it starts
     * empty each time.
     */
    private final List<ADStatisticsMessage> reports = new ArrayList<>();

    @Subscribe
    public void onReport(ADStatisticsMessage message) {
        reports.add(message);
    }

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        api = new BookApi(new BookApiModule().provideOkHttpClient());
        // Registration comes after the server and api exist, and tearDown undoes it first so later
        // tests' messages never reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** Fetches both configs and stores them as MainActivity does. */
    private void fetchConfigs() {
        Gson gson = new Gson();
        // toBlocking().single() waits for the one response and throws unless exactly one item is
        // emitted; each response is stored as Gson JSON under its AppConfig key.
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, gson.toJson(api.getCommonConfig().toBlocking().single()));
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, gson.toJson(api.getCommonAdConfig().toBlocking().single()));
    }

    /**
     * Runs the main looper queue five times with 5 ms sleeps between, about 25 ms in all; anything
     * slower leaves loaded[0] unset when it is read.
     */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Every report here is for the splash location on CHANNEL_AFP; callers pass the one count they
     * expect to be 1.
     */
    private void assertReport(ADStatisticsMessage m, int request, int click, int load) {
        assertEquals("CHANNEL_AFP", m.channel);
        assertEquals("location_splash", m.location);
        assertEquals("开屏", m.location_info);
        assertEquals(request, m.request_count);
        assertEquals(click, m.click_count);
        assertEquals(load, m.load_count);
    }

    @Test
    public void networkSplashAdLoadsShowsAndReportsLoadAndClick() throws Exception {
        fetchConfigs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertTrue(com.lordalio.config.ADConfig.getShowAD(activity));
        // Channel, key and app id all come from the stored configs, so the assertions below hold
        // only for the server's splash setup.
        String channel = ADSwitcher.getChannel("location_splash");
        ADProxy adProxy = ADProxyFactory.create("location_splash", channel,
                ADSwitcher.getkey("location_splash", channel), ADSwitcher.getAppID(channel));
        final ADData[] loaded = new ADData[1];
        final boolean[] clicked = new boolean[1];
        adProxy.setParentView(container);
        adProxy.setListener(new ADListenerAdapter() {
            @Override
            public void onADLoaded(ADData data) {
                loaded[0] = data;
            }

            @Override
            public void onAdClick() {
                clicked[0] = true;
            }
        });
        adProxy.loadAD(activity);
        idle();

        assertEquals("AFP广告 166502193", loaded[0].getTitle());
        // After onExposured the container's first child shows the ad title, and after onClicked
        // the activity has started an intent for the landing URL.
        assertTrue(adProxy.onExposured(container));
        assertEquals("AFP广告 166502193", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(adProxy.onClicked(container));
        assertTrue(clicked[0]);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ad.example/afp/166502193", landing.getDataString());
        // Exactly three reports, in order: a request count, then a load count, then a click count,
        // each of 1.
        assertEquals(3, reports.size());
        assertReport(reports.get(0), 1, 0, 0);
        assertReport(reports.get(1), 0, 0, 1);
        assertReport(reports.get(2), 0, 1, 0);
    }

    @Test
    public void locationGetsItsConfiguredChannelsAndSlots() throws Exception {
        fetchConfigs();
        Set<String> readChannels = new HashSet<>();
        // Channel choice for this location can vary between calls, so 200 draws are taken and
        // their set must be exactly the two configured channels.
        for (int i = 0; i < 200; i++) {
            readChannels.add(ADSwitcher.getChannel("location_read_content"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("CHANNEL_MJ", "CHANNEL_360")), readChannels);
        assertEquals("CHANNEL_360", ADSwitcher.getChannel("location_book_shelf"));
        assertEquals("uk5RbLsPaN", ADSwitcher.getkey("location_read_content_big", "CHANNEL_360"));
        assertEquals("5001121", ADSwitcher.getAppID("CHANNEL_TOUTIAO"));
        // The AD_SIZE_BIG argument selects the slot shape: this one gives 300 by 176 with type
        // TYPE_NATIVE.
        ADProxy big = ADProxyFactory.create("location_read_content", "CHANNEL_360", ADConfig.AD_SIZE_BIG, "uk5RbLsPaN", null);
        assertEquals(300, big.getParamers().width);
        assertEquals(176, big.getParamers().height);
        assertEquals("TYPE_NATIVE", big.getParamers().type);

        // a location without chances, or a channel without a slot there, gets no ad
        String carousel = ADSwitcher.getChannel("location_home_carousel_first");
        assertEquals("CHANNEL_NONE", carousel);
        assertNull(ADProxyFactory.create("location_home_carousel_first", carousel, ADSwitcher.getkey("location_home_carousel_first", carousel), null));
        assertNull(ADProxyFactory.create("location_splash", "CHANNEL_360", ADSwitcher.getkey("location_splash", "CHANNEL_360"), null));
    }

    @Test
    public void adsOffWhenTheConfigSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty stored common config must turn ads off before any fetch.
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, "");
        assertFalse(com.lordalio.config.ADConfig.getShowAD(activity));
        // Each server change takes effect only after fetchConfigs stores it: showad 0 turns ads
        // off, showad 1 with this build's channel in ad_filter still keeps them off, and an empty
        // ad_filter turns them on.
        server.world.config.addProperty("showad", 0);
        fetchConfigs();
        assertFalse(com.lordalio.config.ADConfig.getShowAD(activity));
        server.world.config.addProperty("showad", 1);
        JsonArray filter = new JsonArray();
        filter.add(ChannelUtils2.getChannel(ReaderApplication.getInstance()));
        server.world.config.add("ad_filter", filter);
        fetchConfigs();
        assertFalse(com.lordalio.config.ADConfig.getShowAD(activity));
        server.world.config.add("ad_filter", new JsonArray());
        fetchConfigs();
        assertTrue(com.lordalio.config.ADConfig.getShowAD(activity));
    }
}
