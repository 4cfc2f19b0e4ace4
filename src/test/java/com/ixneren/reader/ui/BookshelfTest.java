/*
 * Robolectric tests of MainActivity's bookshelf tab, run against the test server world from
 * LoggedInTest. Each test seeds server-side user state (shelf entries, pins, bookmarks) and local
 * greenDAO rows or preferences, opens the shelf, then drives rows, popups and toolbar items. It
 * checks both what is shown and what the server and local store now hold. While a test runs, the
 * class is registered on the default EventBus, so onRefresh counts RefreshBookshelfEvent posts.
 * The row and text helpers read the `main` field, which openShelf sets.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.ExploreHistoryActivity;
import com.ixneren.reader.ui.activity.ImportLocalBook;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.activity.WifiBookActivity;
import com.ixneren.reader.ui.contract.BookshelfContract;
import com.ixneren.reader.ui.presenter.BookshelfPresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.justwayward.reader.manager.CacheManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWifiInfo;

import bookserver.World;
import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.dao.BookShelfDao;

/**
 * 书架tab：从MainActivity的书架tab起，对着替身服务端
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BookshelfTest extends LoggedInTest {

    /**
     * Set by openShelf; names, row(String), tag and menu all read it, so they only work after
     * openShelf.
     */
    private MainActivity main;
    /**
     * Incremented per RefreshBookshelfEvent; the refused-delete test requires it to stay 0.
     */
    private int refreshes;

    @Before
    public void setUp() {
        // Without registration the @Subscribe method below receives nothing.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives this test instance, so unregistering keeps it from holding and
        // calling a finished test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshBookshelfEvent event) {
        refreshes++;
    }

    private static BookShelfDao shelf() {
        return ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
    }

    /**
     * Inserts a local-book row whose path is built from the name, e.g. 海边 becomes /sdcard/海边.txt,
     * the exact path the tap test expects in the reader's extras.
     */
    private static void localBook(String name) {
        BookShelf b = new BookShelf();
        b.setBookname(name);
        b.setFilePath("/sdcard/" + name + ".txt");
        b.setIsLocalBook(true);
        shelf().insert(b);
    }

    private RecyclerView openShelf() throws Exception {
        main = startMain();
        return main.findViewById(R.id.recyclerview);
    }

    private View row(String name) {
        return row(main.findViewById(R.id.recyclerview), name);
    }

    /**
     * Only children the RecyclerView has laid out are seen, in on-screen order, and children
     * without a tv_bookname view are skipped. The tall w360dp-h1600dp screen leaves room for every
     * row these tests use.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_bookname);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns "" when the tag view is hidden, so a test can tell a pinned row ("置顶") from an
     * unpinned one.
     */
    private String tag(String name) {
        TextView tag = row(name).findViewById(R.id.iv_tag1);
        return tag.getVisibility() == View.VISIBLE ? tag.getText().toString() : "";
    }

    /**
     * performIdentifierAction runs the toolbar item's action as if the user had chosen it.
     */
    private void menu(int id) {
        ((Toolbar) main.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Always the most recently shown popup, so after a click that opens a second popup the next
     * call returns the new one.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // 2.1 书架tab显示服务端的书架，置顶的在前，今天删过的推广和删过的推荐不再出现；下拉刷新取回新加的书
    @Test
    public void shelfTabShowsTheServersShelfAndPullToRefreshSyncsIt() throws Exception {
        // Two server books, with 1002 pinned, so 宫墙柳 is expected first.
        user.shelf.put(1001L, new World.Shelf());
        user.shelf.put(1002L, new World.Shelf());
        user.pinned.add(1002L);
        // Book 1003 is listed as deleted locally, so it must not show on the shelf. It is the
        // recommended book that opens detail "1003" in the tap test.
        PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", "1003");
        // A deletion record stamped with the current shadow clock time marks this promotion as
        // deleted today, so it must not show either.
        ReaderApplication.getInstance().getDaoSession().getDeletedAdEntityDao()
                .insert(new DeletedAdEntity(null, 3, "新人福利：首充送代金券", "", 1, "", ShadowSystem.currentTimeMillis()));
        openShelf();
        assertEquals("[宫墙柳, 星河剑歌]", names().toString());
        assertEquals("置顶", tag("宫墙柳"));
        // The Java literal "\\" is a single backslash, which the update line contains between the
        // time and the chapter title.
        assertEquals("1小时内更新\\第六章 剑院", ((TextView) row("星河剑歌").findViewById(R.id.tv_update)).getText().toString());

        // Added on the server only, so it can appear only after the refresh below syncs the shelf.
        user.shelf.put(1004L, new World.Shelf());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefreshlayout);
        // Set to refreshing first so the check further down can see the fragment clear the spinner
        // once the sync completes.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection fetches the
        // listener the screen set in the private mListener field and calls onRefresh, as a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> row("云州夜市") != null);
        assertEquals("宫墙柳", names().get(0));
        assertFalse(swipe.isRefreshing());
        // Three server books, 1001, 1002 and 1004, are now stored locally.
        assertEquals(3, shelf().count());
    }

    // 13.1 书架广告行：保存了广告配置时书架顶上是配置渠道（360）的广告，点开它的落地页
    @Test
    public void shelfAdRowShowsTheConfiguredChannelsAdAndOpensIt() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        // Fetches both configs from the test server directly, using the app's own HTTP client.
        BookApi api = new BookApi(new BookApiModule().provideOkHttpClient());
        // The configs are saved as JSON under the AppConfig keys, which is the "saved ad config"
        // state the shelf is expected to read for its ad row.
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, new Gson().toJson(api.getCommonConfig().toBlocking().single()));
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, new Gson().toJson(api.getCommonAdConfig().toBlocking().single()));
        openShelf();
        waitFor(() -> row("360广告 aaPwbVNu5r") != null);
        // Position 0 means the ad row is the first row on the shelf.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAdapterPosition(row("360广告 aaPwbVNu5r")));
        row("360广告 aaPwbVNu5r").performClick();
        Intent ad;
        // The tap may start other activities before the browser intent, so the loop skips them
        // until an ACTION_VIEW intent turns up; if none does, `ad` becomes null and the test
        // fails.
        do {
            ad = shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(ad.getAction()));
        assertEquals("http://ad.example/360/aaPwbVNu5r", ad.getDataString());
    }

    // 2.2 点书：在线书从书签章节接着读，本地书读它的文件，推荐书打开详情，推广打开它的网页
    @Test
    public void tappingABookContinuesReadingOrOpensItsDetailOrAd() throws Exception {
        // The bookmark on chapter 10012 should make the reader open there rather than at the
        // start.
        World.Shelf mark = new World.Shelf();
        mark.bookmarkChapterId = 10012;
        user.shelf.put(1001L, mark);
        localBook("海边");
        openShelf();
        row("星河剑歌").performClick();
        Intent read = next(main, ReaderMainActivity.class);
        assertEquals(1001, read.getLongExtra(ReaderMainActivity.INTENT_ID, 0));
        assertEquals(10012, read.getLongExtra(ReaderMainActivity.EXTRA_CHAPTER_ID, 0));
        row("海边").performClick();
        assertEquals("/sdcard/海边.txt", next(main, ReaderMainActivity.class).getStringExtra(ReaderMainActivity.EXTRA_FILEPATH));
        // 海边的灯塔 is not in user.shelf; it is the recommended row, and a tap opens its detail page
        // with string id "1003".
        row("海边的灯塔").performClick();
        assertEquals("1003", next(main, BookDetailActivity.class).getStringExtra(BookDetailActivity.INTENT_ID));
        // The promotion row opens WebViewActivity, passing the landing URL as its INTENT_ID extra.
        row("新人福利：首充送代金券").performClick();
        assertEquals("http://m.reader.example/firstpay", next(main, WebViewActivity.class).getStringExtra(WebViewActivity.INTENT_ID));
    }

    /**
     * A long press opens the manage popup, which must name the book. Its delete action replaces it
     * with a confirmation popup, whose checkbox decides whether the cache goes too.
     */
    private void delete(String name, boolean withCache) {
        row(name).performLongClick();
        View manage = popup();
        assertEquals(name, ((TextView) manage.findViewById(R.id.tv_book_name)).getText().toString());
        manage.findViewById(R.id.tv_dialog_deleter).performClick();
        View confirm = popup();
        ((CheckBox) confirm.findViewById(R.id.tv_delete_cache)).setChecked(withCache);
        confirm.findViewById(R.id.tv_verify).performClick();
    }

    // 2.3 长按删除：从服务端和本地书架删掉，勾了"同时删除缓存"的连章节缓存一起删，没勾的缓存留着
    @Test
    public void longPressDeletesABookAndOnRequestItsCache() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        user.shelf.put(1002L, new World.Shelf());
        // DataBean is a non-static inner class, so it needs an enclosing ChapterContent instance.
        ChapterContent.DataBean chapter = new ChapterContent().new DataBean();
        chapter.id = 1;
        chapter.content = "第一章";
        // The same chapter id 1 is cached for both books, so only the checkbox decides which cache
        // survives.
        CacheManager.getInstance().saveChapterFile("1001", chapter, "Free");
        CacheManager.getInstance().saveChapterFile("1002", chapter, "Free");
        openShelf();
        delete("宫墙柳", true);
        waitFor(() -> row("宫墙柳") == null);
        assertFalse(user.shelf.containsKey(1002L));
        assertNull(CacheManager.getInstance().getChapterFile("1002", 1, "Free"));
        delete("星河剑歌", false);
        waitFor(() -> row("星河剑歌") == null);
        assertFalse(user.shelf.containsKey(1001L));
        assertNotNull(CacheManager.getInstance().getChapterFile("1001", 1, "Free"));
        // No local row with data type 5 may remain; that is the type the refused-delete test gives
        // a server-shelf row.
        assertEquals(0, shelf().queryBuilder().where(BookShelfDao.Properties.Data_type.eq(5)).count());
    }

    // 2.3 长按置顶：服务端的书在管理浮层置顶（服务端记下），本地书在置顶浮层置顶，都排到最前
    @Test
    public void longPressPinsAServerBookAndALocalBook() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        localBook("海边");
        openShelf();
        row("星河剑歌").performLongClick();
        // tv_zhiding pins from the manage popup, and the server records the pin in user.pinned.
        popup().findViewById(R.id.tv_zhiding).performClick();
        waitFor(() -> user.pinned.contains(1001L) && "置顶".equals(tag("星河剑歌")));
        assertEquals("星河剑歌", names().get(0));
        // Runs the main-looper work due within the next second, letting the first pin settle
        // before the next long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row("海边").performLongClick();
        // A local book's long press shows a different popup, whose verify button reads 置顶.
        TextView pin = popup().findViewById(R.id.tv_verify);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        waitFor(() -> "海边".equals(names().get(0)));
        assertEquals("置顶", tag("海边"));
        // The newest pin goes first, pushing the earlier pinned server book to second place.
        assertEquals("星河剑歌", names().get(1));
    }

    // 2.4 加书："+"行弹出服务端配置的链接和"随便逛逛"（切到书城），工具栏菜单打开搜索、导入本地书，切换网格书架
    @Test
    public void addRowAndToolbarMenuOfferTheWaysToAddBooks() throws Exception {
        RecyclerView list = openShelf();
        menu(R.id.action_search);
        assertNotNull(next(main, SearchActivity.class));
        menu(R.id.action_push_book);
        assertNotNull(next(main, ImportLocalBook.class));
        // Switching to grid mode swaps in a GridLayoutManager, and the item's title then offers
        // the way back, 列表书架.
        menu(R.id.action_shelf_mode);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("列表书架", ((Toolbar) main.findViewById(R.id.common_toolbar)).getMenu().findItem(R.id.action_shelf_mode).getTitle());

        // The add row's popup needs MainActivity's static sBookshelfMenuData, so the test waits
        // for it to be filled as well as for the row.
        waitFor(() -> MainActivity.sBookshelfMenuData != null && row("+ 添加书籍") != null);
        row("+ 添加书籍").performClick();
        View menu = popup();
        assertNotNull(findText(menu, "免费专区"));
        ((View) findText(menu, "排行榜").getParent()).performClick();
        assertEquals("kpath://rank/list", next(main, WebViewActivity.class).getStringExtra(WebViewActivity.INTENT_ID));
        ((View) findText(menu, "随便逛逛").getParent()).performClick();
        // Runs the posted tab switch so the store tab's radio button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_store, ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
    }

    // 2.4 WiFi传书（工具栏菜单）：电脑上传的txt存入传书目录并作为本地书出现在书架上，其他格式拒收
    @Test
    public void wifiTransferPutsAnUploadedTxtOnTheShelf() throws Exception {
        // A shadow Wi-Fi connection with a fixed LAN address, which the screen must show with its
        // server port.
        WifiManager wifi = (WifiManager) ReaderApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        openShelf();
        menu(R.id.action_wifi_book);
        ActivityController<WifiBookActivity> controller = Robolectric.buildActivity(WifiBookActivity.class, next(main, WifiBookActivity.class)).setup();
        WifiBookActivity activity = controller.get();
        String address = ((TextView) activity.findViewById(R.id.tv_wifi_address)).getText().toString();
        // The prompt, a newline, then an http URL on that address with any port number.
        assertTrue(address, address.matches("在电脑浏览器中打开\nhttp://192\\.168\\.1\\.23:\\d+"));
        // The port is the digits after the last colon of the shown address.
        int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        // A non-txt upload must be refused in the response text.
        assertTrue(upload(port, "notes.pdf", "x").contains("只支持txt格式"));
        assertTrue(upload(port, "海边.txt", "第一章 小岛").contains("已传到书架：海边.txt"));
        waitFor(() -> row("海边") != null);
        // The upload is stored under AppConfig.wifiTransferPath by its uploaded name, byte for
        // byte.
        File file = new File(AppConfig.wifiTransferPath, "海边.txt");
        assertEquals("第一章 小岛", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        BookShelf book = shelf().queryBuilder().where(BookShelfDao.Properties.IsLocalBook.eq(true)).unique();
        assertEquals(file.getAbsolutePath(), book.getFilePath());
        // Destroying the controller runs the activity's teardown before the next test.
        controller.destroy();
    }

    private static String upload(int port, String name, String text) throws Exception {
        // The name is also sent URL-encoded in the query string, because it can hold Chinese
        // characters.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?name=" + java.net.URLEncoder.encode(name, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
        try (OutputStream out = c.getOutputStream()) {
            // A hand-built multipart body: one "file" part with the filename and text, closed by
            // the XYZ boundary followed by "--".
            out.write(("--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: text/plain\r\n\r\n"
                    + text + "\r\n--XYZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so even the refusal text has to come back
        // with a success status for this to read it.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    // 2.5 书架管理（工具栏菜单）：全选后取消一本再删，服务端和本地都删掉，推荐书记入本地删除列表，回到书架不再显示
    @Test
    public void manageDeletesTheSelectedBooks() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        user.shelf.put(1002L, new World.Shelf());
        openShelf();
        menu(R.id.action_manage);
        ManageBookshelfActivity activity = Robolectric.buildActivity(ManageBookshelfActivity.class, next(main, ManageBookshelfActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView selectAll = activity.findViewById(R.id.tv_select_all);
        TextView delete = activity.findViewById(R.id.tv_delete);
        // Two server books plus the recommended book 1003.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        selectAll.performClick();
        assertEquals("删除(3)", delete.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Deselecting one book drops the count to 2 and turns the select-all label back to 全选.
        row(activity.findViewById(R.id.recyclerview), "宫墙柳").performClick();
        assertEquals("全选", selectAll.getText().toString());
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        waitFor(() -> activity.isFinishing() && row("星河剑歌") == null);
        assertFalse(user.shelf.containsKey(1001L));
        assertTrue(user.shelf.containsKey(1002L));
        // The deleted recommended book is recorded in the local delete list preference rather than
        // on the server.
        assertEquals("1003", PreferenceUtils.getInstance().getString("SP_Delete_BookIDS"));
        // The shelf still shows the promotion row and the deselected 宫墙柳.
        assertEquals("[新人福利：首充送代金券, 宫墙柳]", names().toString());
    }

    // 2.5 规则：服务端删除失败时本地记录不删，页面不关
    @Test
    public void manageKeepsTheBooksWhenTheServerRefuses() throws Exception {
        // A local record for server book 1001 with data type 5; the server refuses before any
        // shelf lookup matters.
        BookShelf book = new BookShelf();
        book.setBookid(1001);
        book.setData_type(5);
        shelf().insert(book);
        // With its token expired, the server refuses the delete and the client ends up logged out,
        // which is what the wait below watches for.
        server.world.expireToken(ReaderApplication.getInstance().getToken());
        ManageBookshelfActivity activity = Robolectric.buildActivity(ManageBookshelfActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_select_all)).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !UserManager.getInstance().isLogined());
        assertFalse(activity.isFinishing());
        // The local row is kept, and no refresh event is posted.
        assertEquals(1, shelf().count());
        assertEquals(0, refreshes);
    }

    // 2.6 推荐卡片显示服务端推荐的书（不在书架上的第一本），点开它的详情
    @Test
    public void recommendCardShowsTheServersPickAndOpensItsDetail() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        openShelf();
        View card = main.findViewById(R.id.fragment_shelf_recommend);
        // With 1001 shelved, the card shows the first book not on the shelf, 宫墙柳 (1002).
        assertEquals("——《宫墙柳》", ((TextView) card.findViewById(R.id.tv_bookname)).getText().toString());
        card.performClick();
        assertEquals("1002", next(main, BookDetailActivity.class).getStringExtra(BookDetailActivity.INTENT_ID));
    }

    // 2.7 打开过详情的书进浏览历史（"我的"页），新的在前，点开详情，清空后列表和记录都空
    @Test
    public void openedBooksAreInTheHistoryUntilCleared() throws Exception {
        openShelf();
        row("海边的灯塔").performClick();
        Robolectric.buildActivity(BookDetailActivity.class, next(main, BookDetailActivity.class)).setup();
        waitFor(() -> ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().count() == 1);
        // Advancing the shadow clock a second before the second open keeps the two open times
        // apart, so newest-first order can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With an empty shelf, the recommend card opens 星河剑歌, the second history entry.
        main.findViewById(R.id.fragment_shelf_recommend).performClick();
        Robolectric.buildActivity(BookDetailActivity.class, next(main, BookDetailActivity.class)).setup();
        waitFor(() -> ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().count() == 2);

        main.findViewById(R.id.rb_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.profile_history).performClick();
        ExploreHistoryActivity history = Robolectric.buildActivity(ExploreHistoryActivity.class, next(main, ExploreHistoryActivity.class)).setup().visible().get();
        View root = history.getWindow().getDecorView();
        waitFor(() -> row(root, "星河剑歌") != null);
        RecyclerView list = (RecyclerView) row(root, "星河剑歌").getParent();
        assertEquals(2, list.getAdapter().getItemCount());
        // The newest entry, 星河剑歌, is at the top.
        assertEquals("星河剑歌", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bookname)).getText().toString());
        row(root, "海边的灯塔").performClick();
        assertEquals("1003", next(history, BookDetailActivity.class).getStringExtra(BookDetailActivity.INTENT_ID));
        shadowOf(history).clickMenuItem(R.id.action_clear);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().count());
    }

    // 书架的签到接口：签到后按签到状态回调，今天再签到服务端拒绝
    @Test
    public void signOnTheShelfThenSigningAgainIsRefused() throws Exception {
        // One-element arrays let the anonymous view store results that the waitFor lambdas can
        // read, since lambdas only capture effectively final variables.
        final SignStatusResult[] result = new SignStatusResult[1];
        final Exception[] error = new Exception[1];
        // The presenter is driven directly against the test server, with no screen.
        BookshelfPresenter presenter = new BookshelfPresenter(new BookApi(new BookApiModule().provideOkHttpClient()));
        presenter.attachView(new BookshelfContract.View() {
            public void showSignResult(SignStatusResult r) {
                result[0] = r;
            }

            public void showSignInfo(SignStatusResult r) {
            }

            public void showUserBookshelf(UserBookshelfResult r) {
            }

            public void showSignBookShelfInfo(SignBookShelfDataBean dataBean) {
            }

            public void showError(Exception e) {
                error[0] = e;
            }

            public void complete() {
            }
        });
        presenter.sign();
        waitFor(() -> result[0] != null);
        assertEquals(1, result[0].today_sign);
        // A second sign-in on the same day must be refused and reported through showError.
        presenter.sign();
        waitFor(() -> error[0] != null);
        assertNotNull(error[0]);
        // The server keeps just one sign day for user key 10001.
        assertEquals(1, server.world.signDays.get(10001).size());
    }
}
