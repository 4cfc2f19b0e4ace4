/*
 * Checks the home-screen pop-ups. MainActivity reads a common config saved in preferences, starts
 * MainDialogActivity with an AlertData extra for the current tab, and remembers per day and per
 * tab that the pop-up was shown. setUp logs out, turns off the new-user dialog, marks the gift
 * dialog and user guide as seen, and clears today's shown flags, so only the alert rules decide
 * what appears. savedConfig fetches the config from the server and stores it, so edits to
 * server.world.config only take effect after calling it again. waitForStarted drains started
 * intents until the wanted screen appears.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.AlertData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import bookserver.BookServer;

/**
 * 首页弹框：配置的弹框图在时间内、按tab位置和用户分组弹出，每个位置每天一次，点图打开目标
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDialogActivityTest {

    /**
     * A new server is started per test. Its world.config is what savedConfig fetches.
     */
    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        ReaderApplication.getInstance().logout();
        MainActivity.showNewUserDialog = false;
        MainActivity.sCommonConfigData = null;
        MainActivity.USER_GROUP = null;
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        prefs.putString("SNS_USER_NAME", null);
        prefs.putBoolean("SPECIFY_BOOKS_ADDED", true);
        // 新用户礼包已领过，本次启动不弹礼包
        prefs.putLong("ShowGiftDialogLogin", 1);
        // 从第二次看到首页起
        prefs.putBoolean("user_guide", true);
        // Shown flags are keyed as title plus today, and as title plus today plus a tab index from
        // 0 to 3. Both forms are cleared for each of the two alert titles.
        for (String title : new String[]{"充值有礼", "宫墙柳 完本"}) {
            prefs.putBoolean(title + DateUtils2.getToday(), false);
            for (int tab = 0; tab < 4; tab++) {
                prefs.putBoolean(title + DateUtils2.getToday() + tab, false);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 上次启动保存的配置 */
    private void savedConfig() {
        // single() on the blocking observable waits for the reply, so the config is stored before
        // any MainActivity starts.
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, new Gson().toJson(api.getCommonConfig().toBlocking().single()));
    }

    /**
     * Polls up to 400 rounds of 5 ms each. Returns the first started intent whose class name ends
     * with screen, or null if none appears.
     */
    private static Intent waitForStarted(MainActivity main, String screen) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(screen)) {
                return shadowOf(main).getNextStartedActivity();
            }
            // Intents for other screens are consumed, so the next peek can reach later ones.
            if (next != null) {
                shadowOf(main).getNextStartedActivity();
            }
        }
        return null;
    }

    private static void tab(MainActivity main, int id) {
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(id);
    }

    @Test
    public void tabPopUpShowsTheConfiguredImageAndOpensItsTarget() throws Exception {
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(server.world.user(10001));
        model.data = new UserLoginModel.DataBean();
        model.data.uid = 10001;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        savedConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent popUp = waitForStarted(main, "MainDialogActivity");
        AlertData alert = popUp.getParcelableExtra("alertData");
        // The config's first alert, 充值有礼, targets tab "0", the bookshelf.
        assertEquals("充值有礼", alert.title);
        assertEquals("0", alert.clickTab);
        MainDialogActivity dialog = Robolectric.buildActivity(MainDialogActivity.class, popUp).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.main_dialog_image_iv)).getDrawable()).getBitmap());
        dialog.findViewById(R.id.main_dialog_image_iv).performClick();
        // Tapping the image opens RechargeActivity and finishes the dialog.
        assertEquals(RechargeActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // 点过的弹框当天不再弹
        tab(main, R.id.rb_store);
        tab(main, R.id.rb_bookshelf);
        assertNull(waitForStarted(main, "MainDialogActivity"));
    }

    @Test
    public void popUpShowsOncePerDayPerTabAndOnlyForItsUserGroup() throws Exception {
        // Edits the server's config and then re-saves it. Position "0,1" makes the alert apply to
        // both tab 0 and tab 1.
        JsonObject alert = server.world.config.getAsJsonArray("alert").get(0).getAsJsonObject();
        alert.addProperty("position", "0,1");
        savedConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent popUp = waitForStarted(main, "MainDialogActivity");
        // Dismisses the first pop-up with its close icon.
        Robolectric.buildActivity(MainDialogActivity.class, popUp).setup().get().findViewById(R.id.main_dialog_close_iv).performClick();
        tab(main, R.id.rb_store);
        // The store tab gets the same alert, now with clickTab "1".
        assertEquals("1", ((AlertData) waitForStarted(main, "MainDialogActivity").getParcelableExtra("alertData")).clickTab);
        tab(main, R.id.rb_bookshelf);
        tab(main, R.id.rb_store);
        // A second store visit on the same day starts no pop-up.
        assertNull(waitForStarted(main, "MainDialogActivity"));

        // 只给某个分组的弹框，别的用户看不到
        alert.addProperty("tags", "vip");
        savedConfig();
        MainActivity.sCommonConfigData = null;
        PreferenceUtils.getInstance().putBoolean("充值有礼" + DateUtils2.getToday() + 0, false);
        MainActivity.USER_GROUP = "paid#new";
        assertNull(waitForStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), "MainDialogActivity"));
    }

    @Test
    public void tabWithoutAPopUpShowsTheTabDialogAdOncePerDay() throws Exception {
        savedConfig();
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        // The ad config is saved as well, so the store tab, which has no configured alert, can
        // show the tab dialog ad.
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, new Gson().toJson(api.getCommonAdConfig().toBlocking().single()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(waitForStarted(main, "MainDialogActivity"));
        // 书城tab没有配置弹框，弹广点通插屏广告（用户允许了它要的权限之后）
        tab(main, R.id.rb_store);
        // The first store visit asks for permissions instead of showing the ad.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // After granting the permissions, leaving the store and coming back shows the ad as an
        // AlertDialog.
        shadowOf(ReaderApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        tab(main, R.id.rb_bookshelf);
        tab(main, R.id.rb_store);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("广点通插屏广告 4080026818574897", shadowOf(ad).getTitle().toString());
        // The positive button opens the ad's URL as the data of the next started intent.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://ad.example/gdt/4080026818574897", shadowOf(main).getNextStartedActivity().getDataString());
        tab(main, R.id.rb_discover);
        shadowOf(Looper.getMainLooper()).idle();
        // The discover tab opens no new dialog, so the latest dialog is still the store's ad.
        assertEquals(ad, ShadowAlertDialog.getLatestAlertDialog());
    }
}
