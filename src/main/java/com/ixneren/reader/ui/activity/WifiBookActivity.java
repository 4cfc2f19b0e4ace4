/*
 * Receives txt books over the local network through a small NanoHTTPD server that runs while this
 * screen is open. initDatas starts the server, configViews shows its http address built from the
 * WiFi IP and the port the server was given, and onDestroy stops it. Each POST is checked, copied
 * into AppConfig.wifiTransferPath and added to the bookshelf database. An EventBus event then
 * tells the bookshelf to refresh, and the outcome is shown on screen. Requests are served off the
 * main thread, so results reach the UI through runOnUiThread.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.utils.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import org.greenrobot.eventbus.EventBus;

import test.greenDAO.bean.BookShelf;

/**
 * WiFi传书：手机上开一个网页服务，电脑浏览器打开显示的地址上传txt，文件存入AppConfig.wifiTransferPath并放入书架
 */
public class WifiBookActivity extends BaseActivity {
    @Bind(R.id.tv_wifi_address)
    TextView tv_wifi_address;
    @Bind(R.id.tv_wifi_received)
    TextView tv_wifi_received;

    private WifiServer mServer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiBookActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_book;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("WiFi传书");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mServer = new WifiServer();
        try {
            // If start throws, the error is only printed. isAlive then reports false, and
            // configViews asks the user to connect to WiFi.
            mServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configViews() {
        int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        if (ip == 0 || !mServer.isAlive()) {
            tv_wifi_address.setText("请先连接WiFi");
        } else {
            tv_wifi_address.setText(String.format(Locale.US, "在电脑浏览器中打开\nhttp://%d.%d.%d.%d:%d",
                    ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >>> 24, mServer.getListeningPort()));
        }
    }

    @Override
    protected void onDestroy() {
        mServer.stop();
        super.onDestroy();
    }

    private void showReceived(String text) {
        // Called from the server thread; this moves the text change onto the main thread.
        runOnUiThread(() -> tv_wifi_received.setText(text));
    }

    /**
     * GET返回上传页，POST的file字段为txt文件
     */
    private class WifiServer extends NanoHTTPD {

        WifiServer() {
            // Port 0 lets the system pick a free port, which getListeningPort reports later.
            super(0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String message = "";
            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<>();
                try {
                    // parseBody saves uploaded parts to temporary files and puts their paths into
                    // files, keyed by field name, here "file".
                    session.parseBody(files);
                    // 表单文件名按ASCII解析，中文名由网页放在查询参数name里（UTF-8）
                    List<String> names = session.getParameters().get("name");
                    names = names == null ? session.getParameters().get("file") : names;
                    // getName keeps only the last path part, so "dir/a.txt" becomes "a.txt".
                    String name = names == null ? null : new File(names.get(0)).getName();
                    if (name == null || files.get("file") == null) {
                        message = "请选择文件";
                    } else if (!name.toLowerCase(Locale.US).endsWith(".txt")) {
                        message = "只支持txt格式：" + name;
                    } else {
                        File book = new File(AppConfig.wifiTransferPath, name);
                        // Creates the target folder if it is missing; an existing file with the
                        // same name is overwritten.
                        book.getParentFile().mkdirs();
                        try (InputStream in = new FileInputStream(files.get("file")); OutputStream out = new FileOutputStream(book)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        addToBookshelf(book);
                        message = "已传到书架：" + name;
                    }
                } catch (IOException | ResponseException e) {
                    message = "上传失败：" + e.getMessage();
                }
                showReceived(message);
            }
            // Every request gets this same page. The onsubmit script puts the chosen file's name
            // into the form action as ?name=, and the POST branch reads that parameter first.
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>WiFi传书</title></head><body>"
                    + "<p>" + message.replace("<", "&lt;") + "</p><form method=\"post\" enctype=\"multipart/form-data\" "
                    + "onsubmit=\"if(this.file.files.length)this.action='/?name='+encodeURIComponent(this.file.files[0].name)\">"
                    + "<input type=\"file\" name=\"file\" accept=\".txt\"><input type=\"submit\" value=\"上传\"></form></body></html>");
        }
    }

    private void addToBookshelf(File file) {
        String path = file.getAbsolutePath();
        BookShelf bookShelf = new BookShelf();
        bookShelf.setBookid(1L);
        // Cuts off the four characters of ".txt", so "a.txt" becomes "a".
        bookShelf.setBookname(file.getName().substring(0, file.getName().length() - 4));
        bookShelf.setAuthor("本地图书");
        bookShelf.setCover("");
        bookShelf.setLastReadChapteridName("第1章");
        bookShelf.setAddShelfTime(System.currentTimeMillis());
        bookShelf.setLastUpdateChatperName("");
        bookShelf.setIsLocalBook(true);
        bookShelf.setFilePath(path);
        bookShelf.setUpdate(true);
        bookShelf.setIntro("");
        bookShelf.setUid("0");
        bookShelf.setComefrom("");
        bookShelf.setData_type(5);
        bookShelf.setAd_url("");
        bookShelf.setPriority(5);
        // serve calls this method, so it runs on the server thread; the event that follows lets
        // the bookshelf reload.
        ReaderApplication.getInstance().getDaoSession().getBookShelfDao().insert(bookShelf);
        EventBus.getDefault().post(new RefreshBookshelfEvent("fresh"));
    }
}
