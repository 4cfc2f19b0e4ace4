/*
 * Drives the reader screen end to end under Robolectric. Each test opens ReaderMainActivity from a
 * host activity: directly, from the detail page's read button, or from a shelf row. It then pumps
 * the main looper and draws the current page until the expected chapter is laid out. After that it
 * taps the page, clicks menu views and dialog buttons, and checks both the screen and the
 * server-side user record. setUp resets singleton preferences, reader config, caches and the book
 * directory, because they outlive a test. tearDown destroys every reader built through started and
 * drops the EventBus subscription. The server, user, waitFor and findText used here come from
 * LoggedInTest.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belsara.gluepudding.ad.ADStatisticsMessage;
import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.danmaku.DanMuView;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.service.DownloadService;
import com.ixneren.reader.ui.LoggedInTest;
import com.ixneren.reader.ui.adapter.BookshelfListAdapter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.utils.DiskCache;
import com.ixneren.reader.utils.FileUtils2;
import com.ixneren.reader.utils.PreferenceUtils;
import com.lordalio.application.config.TangYuanReadConfig;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.util.PaintHelper;
import com.lordalio.module.read.view.PaperView;
import com.lordalio.module.read.view.ReaderView;
import com.lordalio.module.read.view.YViewBiz;
import com.toptechs.libaction.action.SingleCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import bookserver.World;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * The reader screen as the app opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMainActivityTest extends LoggedInTest {

    /**
     * Plain activity that readers and the detail page are started from; its shadow records each
     * intent so started can build the real activity from it.
     */
    private Activity host;
    /**
     * Direct client to the same server, used outside any activity to fetch the account and the
     * common configs.
     */
    private BookApi api;
    /**
     * Filled by onAdReport from EventBus posts; JUnit makes a new instance per test, so it starts
     * empty each time.
     */
    private final List<ADStatisticsMessage> adReports = new ArrayList<>();
    /** Readers still open; destroyed after the test so none keeps listening to the next test's events. */
    private final List<ActivityController<ReaderMainActivity>> readers = new ArrayList<>();

    @Before
    public void setUp() {
        // 单例里的设置和缓存跨测试保留：回到默认
        TangYuanSharedPrefUtils prefs = TangYuanSharedPrefUtils.getInstance();
        // Font size 20 is the base that the menu test enlarges to 22 with one click.
        prefs.setFontSize(20);
        prefs.saveReaderPageOrientation(2);
        prefs.saveReaderPagerAnim(33);
        prefs.putSceneMode(69633);
        prefs.setFontType("");
        // ReaderConfig is rebuilt after the preferences are reset, and PaintHelper is then
        // initialised and reset from it. In any other order the paints would keep the previous
        // test's size, theme or font.
        ReaderConfig.init(new TangYuanReadConfig(ReaderApplication.getInstance()));
        PaintHelper.init(ReaderConfig.getInstance());
        PaintHelper.getInstance().resetConfig(ReaderConfig.getInstance());
        // Both flags start false in every test, whatever an earlier test left in the preference
        // singleton.
        PreferenceUtils.getInstance().putBoolean(AppConfig.autoSubscribe, false);
        PreferenceUtils.getInstance().putBoolean("isShowFirstChargeDialog", false);
        // Cache and downloaded book files are wiped so each test loads its chapters from the
        // server again.
        DiskCache.getDefault(ReaderApplication.getInstance()).clear();
        deleteAll(new File(AppConfig.bookPath));
        SingleCall.getInstance().clear();
        api = new BookApi(new BookApiModule().provideOkHttpClient());
        // setup() runs create, start and resume, so the host can start activities at once.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Tests that destroy a reader themselves remove it from this list first, so no controller
        // is destroyed twice.
        for (ActivityController<ReaderMainActivity> reader : readers) {
            reader.destroy();
        }
        EventBus.getDefault().unregister(this);
        // The static account set by loadAccount would otherwise carry one test's balances into the
        // next.
        MainActivity.sAcountInfoResult = null;
    }

    @Subscribe
    public void onAdReport(ADStatisticsMessage message) {
        adReports.add(message);
    }

    /**
     * Depth-first delete: children go before their directory, because a directory must be empty to
     * delete. listFiles returns null for a plain file or a missing path, so the loop is skipped
     * and only delete runs, which just returns false when nothing exists.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        f.delete();
    }

    /** MainActivity keeps the account for the reader's price checks. */
    private void loadAccount() {
        // toBlocking().single() waits for the response and fails unless exactly one account item
        // arrives.
        MainActivity.sAcountInfoResult = api.getAcountInfo(user.uid).toBlocking().single();
    }

    /**
     * A chapterId of 0 opens the book at its start: open(1003, 0) shows chapter 10031 in the tests
     * below.
     */
    private ReaderMainActivity open(long bookId, long chapterId) {
        ReaderMainActivity.startActivity(host, bookId, chapterId, 0);
        return started(host);
    }

    private ReaderMainActivity started(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so each start can be read only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReaderMainActivity.class.getName(), intent.getComponent().getClassName());
        readers.add(Robolectric.buildActivity(ReaderMainActivity.class, intent).setup());
        // Returns the reader just added, which is the one built from this intent.
        return readers.get(readers.size() - 1).get();
    }

    /** Draws the page (an unloaded chapter loads when drawn) until done. */
    private static void drawUntil(ReaderMainActivity reader, Callable<Boolean> done) throws Exception {
        boolean finished = false;
        for (int i = 0; i < 600 && !finished; i++) {
            // The condition is read before the round's draw, so one more idle and draw runs after
            // it turns true. The assert after the loop checks it again.
            finished = done.call();
            shadowOf(Looper.getMainLooper()).idle();
            ReaderView view = reader.getCurrentReaderView();
            if (view.getWidth() > 0) {
                view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** The chapter on screen is chapterId, laid out with the given status (2 text, 5 locked). */
    private static Callable<Boolean> shows(ReaderMainActivity reader, String chapterId, int status) {
        // Chapter ids are compared as strings, e.g. "10031"; a local book's chapters are numbered
        // "1", "2".
        return () -> chapterId.equals(reader.getCurrentReadChapterId()) && reader.getCurrentChapter().getStatus() == status;
    }

    private static void tap(View view, float x, float y) {
        // Down and up at the same point with zero times make a single tap; idle afterwards runs
        // the click work the view posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap in the middle of the page (the menu area); the reader ignores taps within 500 ms of the last. */
    private static void tapMiddle(ReaderMainActivity reader) throws InterruptedException {
        // 550 ms clears the 500 ms window since any earlier tap, so this tap is not dropped.
        Thread.sleep(550);
        ReaderView page = reader.getCurrentReaderView();
        tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
    }

    private static void tapRight(ReaderMainActivity reader) {
        ReaderView page = reader.getCurrentReaderView();
        // 90% of the width lands in the right-hand area, which turns to the next page in these
        // tests.
        tap(page, page.getWidth() * 0.9f, page.getHeight() / 2f);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static String buyText(ReaderMainActivity reader) {
        return reader.getCurrentReaderView().getLockView().getBuyText();
    }

    /** The buy button of the lock page on screen. */
    private static void buy(ReaderMainActivity reader) {
        click(reader.getCurrentReaderView().getLockView().findViewById(R.id.btn_lock_buy));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * which is a DialogInterface button constant; the latest dialog must be an AlertDialog, or the
     * cast fails.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started; otherwise the intent is consumed, like in started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static BookShelf shelfRow(long bookId) {
        // unique() returns null while the book has no local shelf row, which waitFor in the
        // bookmark test relies on.
        return ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder()
                .where(BookShelfDao.Properties.Bookid.eq(bookId)).unique();
    }

    @Test
    public void readButtonOfTheDetailPageOpensTheBookAndPagesTurn() throws Exception {
        BookDetailActivity.startActivity(host, "1001", "星河剑歌", 1);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the detail page shows its directory, so the read button has book data to
        // pass on.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_directory)).getText().toString().contains("剑院"));
        detail.findViewById(R.id.tv_read).performClick();
        ReaderMainActivity reader = started(detail);
        // 10011 is book 1001's first chapter; status 2 means it was laid out as text.
        drawUntil(reader, shows(reader, "10011", 2));
        tapRight(reader);
        drawUntil(reader, shows(reader, "10012", 2));
        assertEquals("第二章 星夜", reader.getCurrentChapter().getChapterName());
    }

    @Test
    public void localTxtBookOpensFromItsShelfRowAndKeepsTheChapterRead() throws Exception {
        File txt = new File(host.getFilesDir(), "灯塔.txt");
        // GBK bytes with a title line and two chapter headings; the reader splits them into
        // chapters "1" and "2".
        Files.write(txt.toPath(), "灯塔\r\n第一章 守塔人\r\n海风吹了一夜，老人还在擦灯。\r\n第二章 灯火\r\n灯亮了，船回来了。\r\n".getBytes(Charset.forName("GBK")));
        BookShelf row = new BookShelf();
        row.setBookid(1L);
        row.setBookname("灯塔");
        row.setIsLocalBook(true);
        row.setFilePath(txt.getAbsolutePath());
        row.setData_type(5);
        row.setPriority(5);
        ReaderApplication.getInstance().getDaoSession().getBookShelfDao().insert(row);
        RecyclerView shelf = new RecyclerView(host);
        shelf.setLayoutManager(new LinearLayoutManager(host));
        // A one-row list whose row click opens the reader for this local book.
        shelf.setAdapter(new BookshelfListAdapter(host, new ArrayList<>(Collections.singletonList(row))));
        host.setContentView(shelf);
        shadowOf(Looper.getMainLooper()).idle();
        shelf.getChildAt(0).performClick();
        ReaderMainActivity reader = started(host);
        drawUntil(reader, shows(reader, "1", 2));
        tapRight(reader);
        drawUntil(reader, shows(reader, "2", 2));
        assertEquals("第一章 守塔人", reader.getCurrentChapter().getChapterName());
        reader.onBackPressed();
        // Destroying the reader now writes the chapter read back to the shelf row. It is removed
        // from readers so tearDown does not destroy it again.
        readers.remove(0).destroy();
        assertEquals(2, ReaderApplication.getInstance().getDaoSession().getBookShelfDao().load(row.getId()).getChapterid());
    }

    @Test
    public void aSavedChapterNoLongerInTheDirectoryOpensTheFirstChapter() throws Exception {
        // 10017 不在《星河剑歌》的目录里：重取一次目录后从第一章读起
        ReaderMainActivity reader = open(1001, 10017);
        drawUntil(reader, shows(reader, "10011", 2));
    }

    @Test
    public void menuChangesFontSizeAndThemeAndRunsAutoScroll() throws Exception {
        ReaderMainActivity reader = open(1003, 0);
        drawUntil(reader, shows(reader, "10031", 2));
        tapMiddle(reader);
        // The middle tap from tapMiddle shows the bottom menu.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_reader_bottom_menu_container).getVisibility());
        click(reader, R.id.read_chapter_setting);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_setting).getVisibility());
        click(reader, R.id.btn_read_menu_enlarge_font_size);
        // One enlarge click raises the stored size from 20 to 22; the argument is only the
        // default.
        assertEquals(22, TangYuanSharedPrefUtils.getInstance().getFontSize(20));
        // The config holds the size in pixels, so it is compared with dip2px of 22 on this device.
        assertEquals(DensityUtils.dip2px(reader, 22), ReaderConfig.getInstance().getTextSize());
        click(reader, R.id.radio_read_menu_skin_theme_night);
        // Choosing the night theme changes the stored scene mode from the value set in setUp, and
        // the background colour with it.
        assertEquals(69634, TangYuanSharedPrefUtils.getInstance().getSceneMode(0));
        assertEquals(Color.parseColor("#1e1e1e"), ReaderConfig.getInstance().getBackgroundColor());
        // 字体先从服务器下载，下载完再选才换上
        new File(FileUtils2.getFontFilePath("heiti.ttf")).delete();
        click(reader, R.id.tv_font_setting);
        click(reader, R.id.rb_black_font);
        // 移动网络下先确认
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog starts DownloadService instead of applying the font.
        Intent download = shadowOf(reader).getNextStartedService();
        assertEquals("http://fonts.example/cmsimg/reader/font/heiti.ttf", download.getStringExtra(DownloadService.DOWN_URL));
        // handleIntent runs the download on this thread, so the font file exists before waitFor
        // gives up.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        waitFor(() -> FileUtils2.getFontFile("heiti.ttf") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first choice only downloads, so no font type is stored yet.
        assertEquals("", TangYuanSharedPrefUtils.getInstance().getFontType());
        click(reader, R.id.rb_black_font);
        assertEquals("heiti.ttf", TangYuanSharedPrefUtils.getInstance().getFontType());
        // 下载的是真字体：重排后的页用它画，字母的宽度和默认字体不同
        drawUntil(reader, shows(reader, "10031", 2));
        Paint content = PaintHelper.getInstance().getContentPaint();
        // A copy of the content paint with the default typeface. A width gap above 1 px for "iiii"
        // shows the content paint really uses the downloaded face.
        Paint plain = new Paint(content);
        plain.setTypeface(Typeface.DEFAULT);
        assertNotEquals(plain.measureText("iiii"), content.measureText("iiii"), 1f);

        click(reader, R.id.tv_auto_scroll);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Auto scroll swaps the page view for a YViewBiz and stores the mode, so a reopened reader
        // would scroll too.
        assertTrue(reader.getCurrentReaderView() instanceof YViewBiz);
        assertTrue(TangYuanSharedPrefUtils.getInstance().getBoolean("auto_scroll", false));
        // The new view is drawn until it shows the same chapter again.
        drawUntil(reader, shows(reader, "10031", 2));
        tapMiddle(reader);
        assertTrue(reader.isAutoScrollMenuShow());
        click(reader, R.id.tv_add_autoscroll_speed);
        // One add click moves the speed from its start to 6.
        assertEquals("当前翻页速度：6", ((TextView) reader.findViewById(R.id.tv_current_autoscroll_speed)).getText().toString());
        click(reader, R.id.tv_exit_auto_scroll);
        // Leaving auto scroll puts back a PaperView and clears the stored flag.
        assertTrue(reader.getCurrentReaderView() instanceof PaperView);
        assertFalse(TangYuanSharedPrefUtils.getInstance().getBoolean("auto_scroll", true));
        // 底栏“目录”打开本书目录，停在正在读的章
        click(reader, R.id.read_bottom_directory);
        Intent directory = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDirectoryActivity.class.getName(), directory.getComponent().getClassName());
        // The directory intent carries the chapter being read, so the list opens at it.
        assertEquals("10031", directory.getStringExtra(BookDirectoryActivity.INTENT_CHAPTER_ID));
    }

    @Test
    public void lockedChapterIsBoughtWithKCoinsAndLowBalanceLeadsToRecharge() throws Exception {
        // Without the account the reader has no balance to check prices against.
        loadAccount();
        ReaderMainActivity reader = open(1002, 10024);
        drawUntil(reader, shows(reader, "10024", 5));
        assertEquals("购买本章", buyText(reader));
        buy(reader);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        drawUntil(reader, shows(reader, "10024", 2));
        // The purchase is on the server and in the static account: both show 185 coupons, so the
        // reader reloaded the account after buying.
        assertTrue(user.boughtChapters.contains(10024L));
        assertEquals(185, user.couponbalance);
        assertEquals(185, MainActivity.sAcountInfoResult.data.account.couponbalance);

        // With both balances at zero and the account reloaded, the next locked chapter must offer
        // recharge instead of buy.
        user.balance = 0;
        user.couponbalance = 0;
        loadAccount();
        click(reader, R.id.tv_next_chapter);
        drawUntil(reader, shows(reader, "10025", 5));
        assertEquals("余额不足，去充值", buyText(reader));
        // 上锁的VIP章节不能自动翻页
        click(reader, R.id.tv_auto_scroll);
        assertTrue(reader.getCurrentReaderView() instanceof PaperView);
        buy(reader);
        // A tap on the buy button with no balance opens recharge and buys nothing.
        assertEquals(RechargeActivity.class.getName(), nextStarted(reader));
        assertFalse(user.boughtChapters.contains(10025L));
    }

    @Test
    public void bookmarkAndAddToShelfOnExit() throws Exception {
        BookDetailActivity.startActivity(host, "1003", "海边的灯塔", 1);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_read).performClick();
        ReaderMainActivity reader = started(detail);
        drawUntil(reader, shows(reader, "10031", 2));
        tapRight(reader);
        drawUntil(reader, shows(reader, "10032", 2));
        tapMiddle(reader);
        // The top-bar action bookmarks the chapter on screen, 10032, on the server shelf.
        click(reader, R.id.top_bar_chapter_catalog_action);
        waitFor(() -> user.shelf.containsKey(1003L));
        assertEquals(10032, user.shelf.get(1003L).bookmarkChapterId);

        // Two back presses lead to the dialog. Its positive button writes a local shelf row at the
        // bookmarked chapter and finishes the reader.
        reader.onBackPressed();
        reader.onBackPressed();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shelfRow(1003) != null);
        assertEquals(10032, shelfRow(1003).getChapterid());
        assertEquals(5, shelfRow(1003).getData_type());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void fiveDanmakuOfOnePollEachShowAndATapOpensItsOwnTarget() throws Exception {
        // 三条较新、较长的喇叭：一次取到五条，第四、五条排在前两道第一条之后
        for (int i = 3; i <= 5; i++) {
            // Horns 3 to 5 point at books 1003 to 1005, so each lane's target can be told apart by
            // its book id.
            World.Horn horn = new World.Horn();
            horn.id = i;
            horn.horn_content = "读者" + i + "号：强烈推荐这本书，情节紧凑人物鲜明，一口气读到了天亮";
            horn.horn_target = "1";
            horn.book_id = String.valueOf(1000 + i);
            horn.published_at = "2024-03-0" + i + " 12:00:00";
            server.world.horns.add(horn);
        }
        ReaderMainActivity reader = open(1003, 0);
        drawUntil(reader, shows(reader, "10031", 2));
        DanMuView room = (DanMuView) reader.findViewById(R.id.danmaku_container_room);
        // 打开5秒后开始取弹幕，之后每30秒一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> room.getVisibility() == View.VISIBLE);
        Canvas canvas = new Canvas(Bitmap.createBitmap(room.getWidth(), room.getHeight(), Bitmap.Config.ARGB_8888));
        room.draw(canvas);
        // Each lane is 32 dp high; a tap at lane × i + 10 lands near the top of lane i.
        int lane = DensityUtils.dip2px(reader, 32);
        // After 1.5 s the first item of each lane has moved under the tap point at 75% of the
        // width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        room.draw(canvas);
        // 三道的第一条：最新的三条喇叭
        for (int i = 0; i < 3; i++) {
            tap(room, room.getWidth() * 0.75f, i * lane + 10);
            Intent intent = shadowOf(reader).getNextStartedActivity();
            assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
            // Lane i holds the (i+1)-th newest horn, so the expected id is 1005 - i: lane 0 gives
            // 1005, lane 2 gives 1003.
            assertEquals(String.valueOf(1005 - i), intent.getStringExtra("bookId"));
        }
        // 5.5 s later the second items of the first two lanes have moved under the same point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        room.draw(canvas);
        // 前两道的第二条：青山客的作者页，《宫墙柳》
        tap(room, room.getWidth() * 0.75f, 10);
        Intent author = shadowOf(reader).getNextStartedActivity();
        assertEquals(AuthorPageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("501", author.getStringExtra(AuthorPageActivity.INTENT_ID));
        tap(room, room.getWidth() * 0.75f, lane + 10);
        assertEquals("1002", shadowOf(reader).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void inTextAdIsRequestedAndTheBookEndPageFollowsTheLastChapter() throws Exception {
        Gson gson = new Gson();
        // Both configs are stored as JSON in preferences, where the reader reads its ad and common
        // settings.
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, gson.toJson(api.getCommonConfig().toBlocking().single()));
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, gson.toJson(api.getCommonAdConfig().toBlocking().single()));
        // 同站的书作为推荐出现在尾页
        server.world.book(1001).site = 1;
        ReaderMainActivity reader = open(1003, 10036);
        drawUntil(reader, shows(reader, "10036", 2));
        // The reader posts an ADStatisticsMessage when it requests the in-text ad; onAdReport
        // collects it.
        waitFor(() -> !adReports.isEmpty());
        assertEquals("location_read_content", adReports.get(0).location);
        // 广告图从服务端取到后，画在页底的广告框里
        ReaderView page = reader.getCurrentReaderView();
        // A point 5 px inside the left padding and 10 px above the bottom bar lies in the ad
        // frame. It is compared with x = 1 on the same row, outside the frame, so the pixels
        // differ only once the ad image is drawn.
        int x = ReaderConfig.getInstance().getPadding() + 5;
        int y = page.getHeight() - ReaderConfig.getInstance().getPageBottomBarHeight() - 10;
        drawUntil(reader, () -> {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            return bitmap.getPixel(x, y) != bitmap.getPixel(1, y);
        });

        // 10036 is the last chapter, so turning past it shows the book end page.
        tapRight(reader);
        View end = reader.getBookEndPageView();
        waitFor(() -> "全书完".equals(((TextView) end.findViewById(R.id.tv_book_end_status)).getText().toString()));
        View recommended = findText(end, "《星河剑歌》  青山客");
        recommended.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("bookId"));
    }

    @Test
    public void tapsInTheVerticalReaderPageDownToTheBookEndPage() throws Exception {
        // 上下滚动阅读；末章长过一屏，连点页面下半部翻到尾页
        TangYuanSharedPrefUtils.getInstance().saveReaderPageOrientation(1);
        World.Chapter last = server.world.chapter(10036);
        // Six copies make the last chapter longer than one screen, so several taps are needed to
        // reach the end.
        last.text = String.join("", Collections.nCopies(6, last.text));
        ReaderMainActivity reader = open(1003, 10036);
        drawUntil(reader, shows(reader, "10036", 2));
        ReaderView page = reader.getCurrentReaderView();
        assertTrue(page instanceof YViewBiz);
        View window = reader.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            // The tap lands in the lower half of the page, which scrolls down.
            tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.6f);
            // 翻页动画走完后窗口画一帧，滚到位
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        TextView status = (TextView) reader.getBookEndPageView().findViewById(R.id.tv_book_end_status);
        waitFor(() -> "全书完".equals(status.getText().toString()));
        assertEquals("全书完", status.getText().toString());
    }

    @Test
    public void firstPayAndHundredthChapterPrompts() throws Exception {
        // The server flags a first payment; reloading the account passes the flag to the reader,
        // which shows the first-charge dialog.
        user.first_pay = 1;
        loadAccount();
        ReaderMainActivity reader = open(1001, 10013);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "首次充值，你充多少，我送多少"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RechargeActivity.class.getName(), nextStarted(reader));

        // Opening one more chapter brings the count to 100, which triggers the reward prompt.
        ReaderApplication.getInstance().readChapterCount = 99;
        ReaderMainActivity second = open(1003, 10031);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "作者码字不易，跪求打赏！首次打赏任意金额，赠300代金券！") != null);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RewardActivity.class.getName(), nextStarted(second));
    }

    @Test
    public void wholeBookIsPaidFromTheBalanceWithoutCoupons() throws Exception {
        // 50 is below the whole-book price of 60 shown in the dialog, so buying leads to recharge.
        user.balance = 50;
        loadAccount();
        ReaderMainActivity reader = open(1004, 10042);
        drawUntil(reader, shows(reader, "10042", 5));
        assertEquals("余额不足，去充值", buyText(reader));
        buy(reader);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您购买的书籍售价60K币，当前可用余额50K币，是否去充值？"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RechargeActivity.class.getName(), nextStarted(reader));

        user.balance = 800;
        loadAccount();
        // After the account reload the lock page offers the whole book.
        drawUntil(reader, () -> "购买全本".equals(buyText(reader)));
        buy(reader);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        drawUntil(reader, shows(reader, "10042", 2));
        assertTrue(user.boughtBooks.contains(1004L));
        // 800 - 60 = 740; the coupon balance stays 200, so the whole book is paid from the balance
        // alone.
        assertEquals(740, user.balance);
        assertEquals(200, user.couponbalance);
        // 全本买下后书加入书架
        waitFor(() -> user.shelf.containsKey(1004L));
        assertTrue(user.shelf.containsKey(1004L));
    }

    @Test
    public void autoSubscribeBuysTheNextVipChapterWhenItOpens() throws Exception {
        // 只能按章购买的书
        server.world.book(1001).kb = 0;
        loadAccount();
        ReaderMainActivity reader = open(1001, 10013);
        drawUntil(reader, shows(reader, "10013", 5));
        // The lock page's auto-subscribe box is already checked, so opening the next VIP chapter
        // buys it without a tap.
        assertTrue(reader.getCurrentReaderView().getLockView().getAutoCheckBox().isChecked());
        buy(reader);
        drawUntil(reader, shows(reader, "10013", 2));
        click(reader, R.id.tv_next_chapter);
        drawUntil(reader, shows(reader, "10014", 2));
        assertTrue(user.boughtChapters.contains(10014L));
        assertEquals(160, user.couponbalance);
    }

    @Test
    public void everyFiveHundredChaptersReadAreReportedToTheServer() throws Exception {
        loadAccount();
        // One more opened chapter makes 500, which the reader reports and the server stores as
        // read_num.
        ReaderApplication.getInstance().readChapterCount = 499;
        open(1003, 10031);
        waitFor(() -> user.read_num == 500);
        assertEquals(500, user.read_num);
    }
}
