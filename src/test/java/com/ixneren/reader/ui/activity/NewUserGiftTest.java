/*
 * Drives MainActivity against a local BookServer to check which new-user gift dialog appears, what
 * tapping it starts, and that it is not shown twice. setUp points BookApi at the server, logs out
 * and writes known values into the preference keys that the dialog logic reads, so each test
 * starts from the same state. Each test builds MainActivity, then uses waitFor to let the main
 * looper and the server's background replies run until the dialog shows. The repeat checks clear
 * MainActivity.sCommonConfigData and wait for it to be set again, which is how a second launch is
 * known to have finished loading before the last dialog is compared.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.SendVipEvent;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdPhoneNumActivity;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bookserver.BookServer;
import bookserver.World;

/**
 * 新用户礼包：未登录送注册礼包、新注册用户的登录礼包（抽奖页、书城）、没有礼包时的注册送包月、送包月成功
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {

    /**
     * Started fresh in each setUp and stopped in tearDown; tests change its world (users, config)
     * to steer what the app sees.
     */
    private BookServer server;

    @Before
    public void setUp() {
        // BookApi reads the base URL from this system property, so it must be set before any
        // activity issues a request.
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // The guest test depends on no account being stored; the login test stores its own account
        // afterwards.
        ReaderApplication.getInstance().logout();
        // “今天”按系统时钟算（DateUtils.isToday）
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A static flag left true by an earlier test would survive here; the first test asserts
        // that opening the dialog sets it.
        MainActivity.showNewUserDialog = false;
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        // A zero in both keys means no gift dialog has been recorded yet, so today's dialog is
        // allowed for guests and logged-in users alike.
        for (String key : new String[]{"ShowGiftDialogNoLogin", "ShowGiftDialogLogin"}) {
            prefs.putLong(key, 0);
        }
        prefs.putBoolean("FIRST_SEND_FREE_1", false);
        prefs.putBoolean("SPECIFY_BOOKS_ADDED", true);
        prefs.putString("SNS_USER_NAME", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 5 ms each round (at least 5 s in
     * all), then fails with an assertion if the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /**
     * Returns the most recent dialog only after it is showing; an older dialog that is still
     * showing also satisfies the wait.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int checkedTab(MainActivity activity) {
        return ((RadioGroup) activity.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId();
    }

    @Test
    public void guestGetsTheRegistrationGiftOncePerDay() throws Exception {
        // As a guest with a gift in the server config, launching the app alone is enough to make
        // the registration gift dialog appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog gift = waitForDialog();
        assertTrue(MainActivity.showNewUserDialog);
        // A non-null bitmap shows the gift image was downloaded and set, not just that the view
        // exists.
        assertNotNull(((BitmapDrawable) ((ImageView) gift.findViewById(R.id.iv_gift)).getDrawable()).getBitmap());

        // Tapping the image both dismisses the dialog and opens registration, which is flagged as
        // a login-related flow through the extra.
        gift.findViewById(R.id.iv_gift).performClick();
        assertFalse(gift.isShowing());
        Intent regist = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgetPswdPhoneNumActivity.class.getName(), regist.getComponent().getClassName());
        assertTrue(regist.getBooleanExtra(AppConfig.eventIsLogin, false));

        // 当天再启动不再弹
        MainActivity.sCommonConfigData = null;
        // Second launch on the same day; clearing sCommonConfigData first lets the wait below
        // detect when this launch has reloaded the config.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.sCommonConfigData != null);
        // The config arrives before any dialog decision runs, so the test sleeps and idles once
        // more to give a second dialog time to appear.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first one, so the second launch showed nothing new.
        assertEquals(gift, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newlyRegisteredUserGetsTheLotteryGiftThenTheStore() throws Exception {
        // User 10001 from the server world is logged in by writing a login model directly, as a
        // successful login would.
        World.User user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        // is_first.status = 1 marks the account as newly registered, which switches the gift to
        // the logged-in variant.
        model.data.is_first = new UserLoginModel.IsFirst();
        model.data.is_first.status = 1;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog gift = waitForDialog();
        // The logged-in gift does two things on tap: it switches MainActivity to the store tab and
        // opens the lottery page in a WebViewActivity.
        gift.findViewById(R.id.iv_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_store, checkedTab(main));
        Intent lottery = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("http://m.reader.example/lottery", lottery.getStringExtra(WebViewActivity.INTENT_ID));
        // A nonzero value here is what keeps the logged-in gift from showing again.
        assertTrue(PreferenceUtils.getInstance().getLong("ShowGiftDialogLogin", 0) > 0);
    }

    @Test
    public void withoutAGiftGuestsAreAskedToRegisterOnceAndGetTheFreeVipNote() throws Exception {
        // Without the newuser_present entry there is no gift, so guests get the plain register
        // prompt instead.
        server.world.config.remove("newuser_present");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog first = waitForDialog();
        // The tv_gotologin button of the prompt closes it and opens the same registration screen
        // as the gift.
        first.findViewById(R.id.tv_gotologin).performClick();
        assertFalse(first.isShowing());
        assertEquals(ForgetPswdPhoneNumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 注册成功送了包月
        EventBus.getDefault().post(new SendVipEvent(1));
        // The SendVipEvent posted above stands for a finished registration that granted VIP;
        // MainActivity answers with a success dialog.
        Dialog succ = waitForDialog();
        // Reference comparison: the success dialog must be a new dialog, not the register prompt
        // shown again.
        assertTrue(succ != first);
        succ.findViewById(R.id.tv_gotobookstore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(succ.isShowing());
        assertEquals(R.id.rb_store, checkedTab(main));

        // 同一版本只提示一次
        MainActivity.sCommonConfigData = null;
        // Relaunch with the config reloaded; the success dialog staying the latest one shows no
        // prompt or success note appears a second time.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.sCommonConfigData != null);
        assertEquals(succ, ShadowDialog.getLatestDialog());
    }
}
