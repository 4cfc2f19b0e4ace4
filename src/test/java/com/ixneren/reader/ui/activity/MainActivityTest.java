/*
 * Starts MainActivity against a BookServer created for each test and checks the tab bar, the
 * startup requests and what they leave in static fields, preferences and the local greenDAO shelf.
 * It also covers pinning and deleting shelf books through the presenter, re-login from a saved
 * third-party account, and where each row on the My tab leads. setUp clears the static caches that
 * MainActivity fills and resets a counter and several preference keys, because those outlive a
 * single activity. Unlike LoginTest's version, this waitFor asserts once polling ends, so a
 * timeout fails right at the wait.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.ChangeTabEvent;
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

import bookserver.BookServer;
import bookserver.World;
import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * 首页的tab和启动时的请求，对着替身服务端
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new server is started per test. Tests seed users, shelves and messages through its world
     * field.
     */
    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        // Startup results land in these static fields. Nulling them lets the waits detect when
        // this run's fetches have arrived.
        MainActivity.sCommonConfigData = null;
        MainActivity.sAcountInfoResult = null;
        MainActivity.sBookshelfMenuData = null;
        MainActivity.USER_GROUP = null;
        // loadCount is later compared with the unread message count, so it has to start at 0.
        AppConfig.loadCount = 0;
        // PreferenceUtils和UserManager是进程内单例，上一个测试写下的值要清掉
        PreferenceUtils.getInstance().putBoolean("SPECIFY_BOOKS_ADDED", false);
        PreferenceUtils.getInstance().putString("SNS_USER_NAME", null);
        PreferenceUtils.getInstance().putString("SNS_TYPE", null);
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, 0);
        // Every test starts logged out. Tests that need an account call logIn after setUp.
        ReaderApplication.getInstance().logout();
    }

    @After
    public void tearDown() {
        MyTab.closeAll();
        server.stop();
    }

    /**
     * Logs in the server's user with this uid without the UI, using a token minted by the server's
     * world.
     */
    private void logIn(int uid) {
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(server.world.user(uid));
        model.data = new UserLoginModel.DataBean();
        model.data.uid = uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Turns a timed-out poll into a test failure.
        assertTrue(done.call());
    }

    /**
     * The book shelf DAO from the application's DaoSession, the same database that MainActivity
     * writes.
     */
    private static BookShelfDao shelf() {
        return ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
    }

    @Test
    public void startsWithTheBookshelfTabAndRunsTheStartupFetches() throws Exception {
        logIn(10001);
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_main_tab);
        assertEquals(4, tabs.getChildCount());
        assertEquals("书架 书城 发现 我的", ((RadioButton) tabs.getChildAt(0)).getText() + " " + ((RadioButton) tabs.getChildAt(1)).getText()
                + " " + ((RadioButton) tabs.getChildAt(2)).getText() + " " + ((RadioButton) tabs.getChildAt(3)).getText());
        assertEquals(R.id.rb_bookshelf, tabs.getCheckedRadioButtonId());
        // Counts the server's messages for uid 10001 whose state is "0". The check unreadCount > 0
        // stops the later equality from passing trivially as 0 == 0.
        int unread = 0;
        for (World.Message m : server.world.messages) {
            unread += m.uid == 10001 && "0".equals(m.state) ? 1 : 0;
        }
        final int unreadCount = unread;
        // Waits for all startup effects together: both configs, account info, user group, shelf
        // menu, the unread count, book 1002 on the local shelf, exactly one server log entry, and
        // the ad config and update info in preferences.
        waitFor(() -> MainActivity.sCommonConfigData != null && MainActivity.sAcountInfoResult != null
                && MainActivity.USER_GROUP != null && MainActivity.sBookshelfMenuData != null
                && unreadCount > 0 && AppConfig.loadCount == unreadCount
                && shelf().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(1002L)).count() == 1 && server.world.logs.size() == 1
                && PreferenceUtils.getInstance().getString(AppConfig.commonAdConfig) != null
                && PreferenceUtils.getInstance().getString("UPDATEINFO") != null);
        // 闪屏页下次启动从这里读取本地开屏广告
        CommonConfigData saved = new Gson().fromJson(PreferenceUtils.getInstance().getString(AppConfig.commonConfig), CommonConfigData.class);
        assertEquals("星河剑歌 新书上架", saved.data.splash.get(0).title);
        // The account info is reachable both through the static field and through
        // ReaderApplication, and both carry uid 10001.
        assertEquals(10001, MainActivity.sAcountInfoResult.data.uid);
        assertEquals(10001, ReaderApplication.getInstance().getAccountInfo().data.uid);
        assertEquals("paid#new", MainActivity.USER_GROUP);
        // The shelf menu holds the 5 entries the server returns.
        assertEquals(5, MainActivity.sBookshelfMenuData.data.lists.size());
        assertTrue(PreferenceUtils.getInstance().getString(AppConfig.commonAdConfig).contains("location_splash"));
        assertEquals("17K", server.world.logs.get(0).get("channel"));
        // 选了女生偏好的新用户书架上只放女生书，删除时记入本地删除列表
        assertEquals(4, shelf().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(1002L)).unique().getData_type());
    }

    @Test
    public void changeTabEventSwitchesToTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posting and then idling delivers the event on the main thread. The store button becomes
        // checked, and fragment tab1 is shown while tab0 is hidden.
        EventBus.getDefault().post(new ChangeTabEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_store, ((RadioGroup) activity.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }

    @Test
    public void shelfDeleteAndPinReachTheServerAndTheLocalShelf() throws Exception {
        logIn(10001);
        PreferenceUtils.getInstance().putBoolean("SPECIFY_BOOKS_ADDED", true);
        BookShelf book = new BookShelf();
        book.setBookid(1002);
        // The local shelf starts with 1002 only, while the server's shelf holds both 1001 and
        // 1002.
        shelf().insert(book);
        World.User user = server.world.user(10001);
        user.shelf.put(1001L, new World.Shelf());
        user.shelf.put(1002L, new World.Shelf());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Presenter calls reach the server, so each wait checks both the server's world and the
        // local DAO.
        activity.mPresenter.createZhidingBook("1001");
        // 置顶后书架重新同步，等本地的 1001 也置顶，免得这次同步在删除之后又把 1002 写回本地
        waitFor(() -> user.pinned.contains(1001L) && shelf().queryBuilder()
                .where(BookShelfDao.Properties.Bookid.eq(1001L), BookShelfDao.Properties.Set_top_time.gt(0)).count() == 1);
        activity.mPresenter.deleteBookshelf("1002", false);
        // Deleting removes 1002 from the server shelf and also removes its local row.
        waitFor(() -> !user.shelf.containsKey(1002L)
                && shelf().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(1002L)).count() == 0);
        activity.mPresenter.deleteZhidingBook("1001");
        // Unpinning empties the server's pinned set.
        waitFor(() -> user.pinned.isEmpty());
    }

    @Test
    public void savedThirdPartyAccountLogsInAgain() throws Exception {
        // A saved third-party account with no login model is enough for startup to log in again as
        // 10001 with a server-issued token.
        PreferenceUtils.getInstance().putString("SNS_USER_NAME", "qq-openid-10001");
        PreferenceUtils.getInstance().putString("SNS_TYPE", "qq");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.sAcountInfoResult != null);
        assertEquals(10001, UserManager.getInstance().getUserLoginModel().data.uid);
        assertNotNull(server.world.userForToken(ReaderApplication.getInstance().getToken()));
        // After this startup, FIRST_BOOT reads false.
        assertFalse(PreferenceUtils.getInstance().getBoolean("FIRST_BOOT", false));
    }

    @Test
    public void myTabShowsTheServersAccountAndEveryRowOpensItsScreen() throws Exception {
        logIn(10001);
        // month_end is set one day after the server's clock, which yields the VIP icon and the
        // "马上续费" label.
        server.world.user(10001).month_end = server.world.now() + 24 * 3600 * 1000L;
        MainActivity main = MyTab.open();
        TextView prefer = (TextView) main.findViewById(R.id.tv_profile_account_prefer);
        // Waits for three asynchronous results: the VIP icon, the unread badge and the preference
        // label.
        waitFor(() -> main.findViewById(R.id.iv_vip).isShown() && main.findViewById(R.id.unread_msg_iv).isShown()
                && "已设置".equals(prefer.getText().toString()));
        assertEquals("书友小林", ((TextView) main.findViewById(R.id.profile_account_login_btn)).getText().toString());
        assertEquals("马上续费", ((TextView) main.findViewById(R.id.profile_openvip)).getText().toString());
        int[] rows = {R.id.profile_account, R.id.profile_charge, R.id.profile_book_la_carte_layout, R.id.profile_openvip,
                R.id.profile_myMsg, R.id.profile_task, R.id.profile_myChange, R.id.profile_history, R.id.rl_profile_prefer,
                R.id.profile_setting, R.id.tv_change_user, R.id.action_search, R.id.profile_account_avatar_layout};
        Class<?>[] screens = {MyAccountActivity.class, RechargeActivity.class, MyPaymentActivity.class, MyPaymentActivity.class,
                MyMessageActivity.class, TaskActivity.class, WebViewActivity.class, ExploreHistoryActivity.class, ChooseGenderActivity.class,
                SettingActivity.class, LoginActivity.class, SearchActivity.class, null};
        // Each row's click must start the screen at the same index. A null entry means the avatar
        // layout starts nothing while logged in. getNextStartedActivity consumes the intent, so
        // each check sees only its own click.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }
}
