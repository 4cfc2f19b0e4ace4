package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SignStatusResult;
import com.ixneren.reader.model.UserBookshelf;
import com.ixneren.reader.model.UserBookshelfResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.ui.activity.WifiBookActivity;
import com.ixneren.reader.ui.contract.BookshelfContract;
import com.ixneren.reader.ui.contract.ExploreHistoryContract;
import com.ixneren.reader.ui.fragment.module.contract.BookshelfListModuleContract;
import com.ixneren.reader.ui.fragment.module.presenter.BookshelfListModulePresenter;
import com.ixneren.reader.ui.presenter.BookshelfPresenter;
import com.ixneren.reader.ui.presenter.ExploreHistoryPresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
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
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWifiInfo;

import bookserver.BookServer;
import bookserver.World;
import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.bean.OpenHistory;
import test.greenDAO.dao.BookShelfDao;

/**
 * 书架：与服务端同步、批量删除、WiFi传书、浏览历史，对着替身服务端
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

    private BookServer server;
    private World.User user;
    private int refreshes;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", null);
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = 10001;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onRefresh(RefreshBookshelfEvent event) {
        refreshes++;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    private static BookShelfDao shelf() {
        return ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
    }

    private static BookShelf book(long id, int dataType, Integer priority, boolean local) {
        BookShelf b = new BookShelf();
        b.setBookid(id);
        b.setBookname("书" + id);
        b.setData_type(dataType);
        b.setPriority(priority);
        b.setIsLocalBook(local);
        shelf().insert(b);
        return b;
    }

    static class ShelfView implements BookshelfListModuleContract.View {
        List<BookShelf> local;
        List<DeletedAdEntity> deletedAds;
        UserBookshelf sorted;
        UserBookshelf shown;
        Exception error;

        public void setBookshelfListData(List<BookShelf> list) {
            local = list;
        }

        public void setDeleteAdListData(List<DeletedAdEntity> list) {
            deletedAds = list;
        }

        public void sortBookshelfData(UserBookshelf userBookshelf) {
            sorted = userBookshelf;
        }

        public void showUserBookshelf(UserBookshelf userBookshelf) {
            shown = userBookshelf;
        }

        public void showError(Exception e) {
            error = e;
        }

        public void complete() {
        }
    }

    // 2.1 刷新书架：本地的推广/推荐行先清掉，服务端返回用户书架（置顶在前）、未删除的推荐书和推广行
    @Test
    public void refreshReadsTheLocalShelfAndTheServersShelf() throws Exception {
        user.shelf.put(1002L, new World.Shelf());
        user.shelf.put(1001L, new World.Shelf());
        user.pinned.add(1001L);
        book(1, 5, null, true);
        book(1003, 4, 4, false);
        book(0, 3, 3, false);
        long now = ShadowSystem.currentTimeMillis();
        DeletedAdEntity today = new DeletedAdEntity(null, 3, "今天删的推广", "", 1, "", now);
        DeletedAdEntity old = new DeletedAdEntity(null, 3, "上周删的推广", "", 1, "", now - 7 * 24 * 3600 * 1000L);
        ReaderApplication.getInstance().getDaoSession().getDeletedAdEntityDao().insert(today);
        ReaderApplication.getInstance().getDaoSession().getDeletedAdEntityDao().insert(old);
        PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", "1003");
        ShelfView view = new ShelfView();
        BookshelfListModulePresenter presenter = new BookshelfListModulePresenter(new BookApi(new com.ixneren.reader.module.BookApiModule().provideOkHttpClient()));
        presenter.attachView(view);
        presenter.getUserBookshelf();
        waitFor(() -> view.shown != null);
        assertNull(view.error);
        assertEquals(1, view.local.size());
        assertEquals(5, (int) view.local.get(0).getPriority());
        assertEquals(1, view.deletedAds.size());
        assertEquals("今天删的推广", view.deletedAds.get(0).getTitle());
        List<UserBookshelf.DataBean.ListsBean> rows = view.shown.data.lists;
        assertEquals(3, rows.size());
        assertEquals(1002, rows.get(0).book_id);
        assertEquals(5, rows.get(0).data_type);
        assertEquals(1001, rows.get(1).book_id);
        assertEquals(2, rows.get(1).data_type);
        assertEquals("第六章 剑院", rows.get(1).last_update_chapter_name);
        assertEquals(3, rows.get(2).data_type);
        assertEquals(1003, view.shown.data.recommend.book_id);
    }

    // 2.5 批量删除：全选后取消一本，删除的服务端书架书从服务端和本地都删掉，推荐书记入本地删除列表
    @Test
    public void batchDeleteRemovesTheSelectedBooks() throws Exception {
        user.shelf.put(1001L, new World.Shelf());
        user.shelf.put(1002L, new World.Shelf());
        book(1001, 5, 5, false);
        book(1002, 5, 5, false);
        book(1003, 4, 5, false);
        book(0, 3, 3, false);
        ManageBookshelfActivity activity = Robolectric.buildActivity(ManageBookshelfActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TextView selectAll = (TextView) activity.findViewById(R.id.tv_select_all);
        TextView delete = (TextView) activity.findViewById(R.id.tv_delete);
        assertEquals(3, list.getAdapter().getItemCount());
        selectAll.performClick();
        assertEquals("取消", selectAll.getText().toString());
        assertEquals("删除(3)", delete.getText().toString());
        list.layout(0, 0, list.getWidth(), list.getHeight());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("全选", selectAll.getText().toString());
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        waitFor(() -> activity.isFinishing());
        assertFalse(user.shelf.containsKey(1001L));
        assertTrue(user.shelf.containsKey(1002L));
        assertEquals("1003", PreferenceUtils.getInstance().getString("SP_Delete_BookIDS"));
        assertEquals(2, shelf().count());
        assertEquals(1002, shelf().queryBuilder().where(BookShelfDao.Properties.Data_type.eq(5)).unique().getBookid());
        assertEquals(1, refreshes);
    }

    // 2.5 规则：服务端删除失败时本地记录不删，页面不关
    @Test
    public void batchDeleteKeepsTheBooksWhenTheServerRefuses() throws Exception {
        book(1001, 5, 5, false);
        server.world.expireToken(ReaderApplication.getInstance().getToken());
        ManageBookshelfActivity activity = Robolectric.buildActivity(ManageBookshelfActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_select_all)).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !UserManager.getInstance().isLogined());
        assertFalse(activity.isFinishing());
        assertEquals(1, shelf().count());
        assertEquals(0, refreshes);
    }

    // 2.4 WiFi传书：电脑上传的txt存入传书目录并作为本地书放入书架，其他格式拒收
    @Test
    public void wifiTransferPutsAnUploadedTxtOnTheShelf() throws Exception {
        WifiManager wifi = (WifiManager) ReaderApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        ActivityController<WifiBookActivity> controller = Robolectric.buildActivity(WifiBookActivity.class).setup();
        WifiBookActivity activity = controller.get();
        int port = activity.getPort();
        assertEquals("在电脑浏览器中打开\nhttp://192.168.1.23:" + port, ((TextView) activity.findViewById(R.id.tv_wifi_address)).getText().toString());
        assertTrue(upload(port, "notes.pdf", "x").contains("只支持txt格式"));
        assertTrue(upload(port, "海边.txt", "第一章 小岛").contains("已传到书架：海边.txt"));
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_wifi_received)).getText().toString().equals("已传到书架：海边.txt"));
        File file = new File(AppConfig.wifiTransferPath, "海边.txt");
        assertEquals("第一章 小岛", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        BookShelf row = shelf().queryBuilder().unique();
        assertEquals("海边", row.getBookname());
        assertTrue(row.getIsLocalBook());
        assertEquals(file.getAbsolutePath(), row.getFilePath());
        assertEquals(1, refreshes);
        controller.destroy();
    }

    private static String upload(int port, String name, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?name=" + java.net.URLEncoder.encode(name, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: text/plain\r\n\r\n"
                    + text + "\r\n--XYZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    // 书架签到：签到后按签到状态回调，今天再签到服务端拒绝
    @Test
    public void signOnTheShelfThenSigningAgainIsRefused() throws Exception {
        final SignStatusResult[] result = new SignStatusResult[1];
        final Exception[] error = new Exception[1];
        BookshelfPresenter presenter = new BookshelfPresenter(new BookApi(new com.ixneren.reader.module.BookApiModule().provideOkHttpClient()));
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
        assertEquals(1, result[0].data.size());
        presenter.sign();
        waitFor(() -> error[0] != null);
        assertEquals(1, server.world.signDays.get(10001).size());
    }

    // 2.7 浏览历史按打开时间倒序
    @Test
    public void historyIsNewestFirst() throws Exception {
        ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().insert(new OpenHistory(null, 1001, "星河剑歌", 1000L));
        ReaderApplication.getInstance().getDaoSession().getOpenHistoryDao().insert(new OpenHistory(null, 1002, "宫墙柳", 2000L));
        final List<?>[] shown = new List<?>[1];
        ExploreHistoryPresenter presenter = new ExploreHistoryPresenter(null);
        presenter.attachView(new ExploreHistoryContract.View() {
            public void showExploreHistory(List<OpenHistory> openHistories) {
                shown[0] = openHistories;
            }

            public void showError(Exception e) {
            }

            public void complete() {
            }
        });
        presenter.getExploreHistory();
        waitFor(() -> shown[0] != null);
        assertEquals("宫墙柳", ((OpenHistory) shown[0].get(0)).getBookName());
        assertEquals(2, shown[0].size());
    }
}
