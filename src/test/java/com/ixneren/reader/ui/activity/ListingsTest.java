/*
 * Checks the store's listing screens against a BookServer started for each test, whose base URL
 * BookApi reads from a system property. It covers the single-sale zone and its price-filtered
 * list, the sale countdown, the monthly library, editors' picks paging, the free channel and
 * topics, book lists and the monthly message link. Tests open screens directly or by clicking
 * store entries, follow each started Intent with next and open, and poll with waitFor until the
 * adapter holds the expected data. tearDown logs out and resets the hobby preference, so state set
 * by one test does not leak into the next.
 */
package com.ixneren.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.ui.fragment.StoreTest;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.CustomBanner;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;
import bookserver.World;

/**
 * 单本特卖、包月书库、精选推荐、今日免费、书单和我的包月，对着替身服务端
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        ReaderApplication.getInstance().logout();
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, 0);
        server.stop();
    }

    /**
     * Polls up to 1000 times with a main-looper idle and a 5 ms sleep between checks, then asserts
     * the condition, so a screen that never loads fails after about 5 s.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds whatever Activity class the Intent names, so a test can follow navigation without
        // knowing the target type; an unknown class name fails with ClassNotFoundException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Idles first so a click that posts its startActivity to the main looper has run before
        // the started queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static RecyclerView list(Activity a) {
        // Takes the first RecyclerView found depth-first in the window, so on screens with several
        // lists it is the one met first in child order.
        return (RecyclerView) find(a.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first search for the first view at or under root that is an instance of type; returns
     * null when none matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** book_name (or title) of each row of the screen's list. */
    private static List<String> names(Activity a) throws Exception {
        // Reads adapter data rather than views, so rows not laid out still count; items with
        // neither field throw NoSuchFieldException and fail the test.
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?>) list(a).getAdapter()).getAllData()) {
            Field name;
            try {
                name = item.getClass().getField("book_name");
            } catch (NoSuchFieldException e) {
                name = item.getClass().getField("title");
            }
            names.add((String) name.get(item));
        }
        return names;
    }

    /** The laid-out row of adapter position i. */
    private static View row(Activity a, int i) {
        // Scrolling to i and idling binds that row, so its view holder exists before it is read.
        list(a).scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 书城tab精选页上的入口：点它，返回打开的页面 */
    private static Intent storeEntry(int id) {
        // Opens the store tab on a fresh MainActivity; the store page may start screens while it
        // loads, so those Intents are drained first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empty body on purpose: each call removes one queued Intent until none is left, so the
        // Intent returned below is the one from the entry click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void logIn(World.User user) {
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
    }

    @Test
    public void singleSaleZoneShowsSectionsAndItsMoreListFiltersByPrice() throws Exception {
        // 没买过书的用户在“已购买书籍”里点去书城
        logIn(server.world.addUser("reader2", "13900000000", "123456", "新书友"));
        // A user with no purchases gets a single row whose go-to-store button opens the
        // single-sale zone.
        Activity purchased = Robolectric.buildActivity(MyPurchasedBooksActivity.class).setup().get();
        waitFor(() -> list(purchased).getAdapter() != null);
        row(purchased, 0).findViewById(R.id.tv_goto_store).performClick();
        Activity zone = open(next(purchased));
        waitFor(() -> list(zone).getAdapter().getItemCount() == 8);
        // 轮播图、限时抢购、有书的价格区间（101~499、100K币）和主题（影视、青春、经典），最后是“没有更多了”
        CustomBanner banner = (CustomBanner) row(zone, 0).findViewById(R.id.cus_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first banner image must open the detail page for book 1001.
        Intent detail = next(zone);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra(BookDetailActivity.INTENT_ID));
        assertEquals("星河剑歌", text(row(zone, 1), R.id.tv_bookname1));
        View kb101 = row(zone, 2);
        assertEquals("101~499K币专区", text(kb101, R.id.tv_title));
        assertEquals("200K币", text(kb101, R.id.tv_original_price1));
        kb101.findViewById(R.id.tv_more).performClick();
        Intent more = next(zone);
        assertEquals("101~499K币专区", more.getStringExtra("sortName"));
        Activity prices = open(more);
        // 第2页为空，翻页结束（没有页脚）后再换价格区间
        waitFor(() -> names(prices).equals(Arrays.asList("星河剑歌")) && list(prices).getAdapter().getItemCount() == 1);
        // Rows of this price range show the sale price label, while rows of the 100 range show the
        // plain price label.
        assertEquals("特惠价:120k币", text(row(prices, 0), R.id.tv_finished_book_price_now));
        prices.findViewById(R.id.tv_price_kb100).performClick();
        waitFor(() -> names(prices).equals(Arrays.asList("宫墙柳", "云州夜市", "长安不夜天")));
        assertEquals("价格:90k币", text(row(prices, 0), R.id.tv_finished_book_price_now));
    }

    @Test
    public void saleCountdownRunsToTheEndOfTheServersDay() throws Exception {
        // The expected end is 23:59:59 of today by the device clock. The text of row 1 is turned
        // into seconds, so 01:02:03 gives 3600 + 120 + 3 = 3723, and may differ from the expected
        // value by 2 s.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        Activity zone = Robolectric.buildActivity(FinishedBooksActivity.class).setup().get();
        waitFor(() -> list(zone).getAdapter().getItemCount() == 8);
        String[] left = text(row(zone, 1), R.id.tv_time_left).replace("距离结束还剩:", "").split(":");
        long seconds = Long.parseLong(left[0]) * 3600 + Long.parseLong(left[1]) * 60 + Long.parseLong(left[2]);
        long expected = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        assertTrue(seconds + " / " + expected, Math.abs(expected - seconds) <= 2);
        // 服务端已过了抢购日：倒计时归零
        server.world.setNow(System.currentTimeMillis() - 24 * 3600 * 1000L);
        // A new screen is built because the first one already loaded its data before the server
        // clock was moved back 24 hours.
        Activity later = Robolectric.buildActivity(FinishedBooksActivity.class).setup().get();
        waitFor(() -> list(later).getAdapter().getItemCount() == 8);
        assertEquals("距离结束还剩:00:00:00", text(row(later, 1), R.id.tv_time_left));
    }

    @Test
    public void monthLibraryShowsSectionsAndItsMoreListFilters() throws Exception {
        // Opens the screen from the Intent that StoreTest.addBookMenu returns for that menu label.
        Activity library = open(StoreTest.addBookMenu("包月书库"));
        // 轮播图、精选推荐、热门连载、女生精选（不足三本书的栏目不出现）
        waitFor(() -> list(library).getAdapter().getItemCount() == 4);
        View serial = row(library, 2);
        assertEquals("热门连载", text(serial, R.id.tv_title));
        serial.findViewById(R.id.tv_hot_checkmore).performClick();
        Activity more = open(next(library));
        waitFor(() -> names(more).equals(Arrays.asList("绣春刀下", "星河剑歌", "长安不夜天", "云州夜市")));
        // Clicks the second child of the menu's child 1, then item 2 of the list in child 2; this
        // filter leaves two of the four books, in the same order.
        View menu = find(more.getWindow().getDecorView(), DropDownMenu.class);
        ((ViewGroup) ((ViewGroup) menu).getChildAt(1)).getChildAt(1).performClick();
        ((AdapterView<?>) ((ViewGroup) ((ViewGroup) menu).getChildAt(2)).getChildAt(1)).performItemClick(null, 2, 2);
        waitFor(() -> names(more).equals(Arrays.asList("绣春刀下", "长安不夜天")));
    }

    @Test
    public void editorsPicksPageThroughEveryBookAndOpenOne() throws Exception {
        Activity picks = open(storeEntry(R.id.tv_jingxuan));
        // 每页5本，滑到列表底部加载下一页，直到空页
        waitFor(() -> {
            list(picks).scrollToPosition(list(picks).getAdapter().getItemCount() - 1);
            return names(picks).size() == server.world.books.size();
        });
        assertEquals("宫墙柳", names(picks).get(0));
        row(picks, 0).performClick();
        // The first pick is book 1002, so clicking row 0 must start its detail page.
        assertEquals("1002", next(picks).getStringExtra(BookDetailActivity.INTENT_ID));
    }

    @Test
    public void todayFreeShowsTheChannelOfItsTargetAndTopicsOpenTheirPages() throws Exception {
        // 读女生书的用户从“免费专区”（kpath://free/1）进来，看到的是男生频道
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, 2);
        Activity free = open(StoreTest.addBookMenu("免费专区"));
        waitFor(() -> names(free).equals(Arrays.asList("星河剑歌", "云州夜市")));
        Activity topics = open(StoreTest.addBookMenu("专题"));
        waitFor(() -> list(topics).getAdapter().getItemCount() == 2);
        assertEquals("宫墙之内", text(row(topics, 1), R.id.tv_title));
        row(topics, 1).performClick();
        // Clicking topic row 1 must start WebViewActivity with that topic's address in its
        // INTENT_ID extra.
        assertEquals("http://m.reader.example/topic/2", next(topics).getStringExtra(WebViewActivity.INTENT_ID));
    }

    @Test
    public void bookListOpensItsDetailAndAnUnknownListStaysEmpty() throws Exception {
        // List id 99 is unknown to the server; the screen reports this in a snackbar and keeps its
        // list empty.
        Activity unknown = open(new Intent(ReaderApplication.getInstance(), BookListDetailActivity.class).putExtra("id", "99"));
        waitFor(() -> "没有这个书单".equals(snackbar(unknown)));
        assertEquals(0, names(unknown).size());
        Activity lists = open(storeEntry(R.id.tv_book_list));
        waitFor(() -> names(lists).size() == 2);
        row(lists, 0).performClick();
        Activity detail = open(next(lists));
        waitFor(() -> names(detail).equals(Arrays.asList("宫墙柳", "海边的灯塔")));
        assertEquals("完本好书不用等", text(detail.getWindow().getDecorView(), R.id.tv_title));
        row(detail, 1).performClick();
        assertEquals("1002", next(detail).getStringExtra(BookDetailActivity.INTENT_ID));
    }

    @Test
    public void monthPrivilegeMessageOpensMyMonthPaymentPage() throws Exception {
        logIn(server.world.user(10001));
        Activity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The adapter is taken once, before the messages arrive, and its count is polled until all
        // four are in.
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list(messages).getAdapter();
        waitFor(() -> adapter.getCount() == 4);
        int i = 0;
        // Scans for the first message of type 7; if there is none the scan runs off the end of the
        // adapter and fails.
        while (!"7".equals(((MyMessageListResult.MyMessage) adapter.getItem(i)).type)) {
            i++;
        }
        row(messages, i).performClick();
        Activity mine = open(next(messages));
        // Idles so the WebView's load has been requested before its last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://zhuanti.novelsite.example/subject/app_wdby/index.html",
                shadowOf((WebView) find(mine.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /**
     * Returns null while no snackbar text view is in the window, so waitFor can poll it.
     */
    private static String snackbar(Activity a) {
        TextView text = (TextView) a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
