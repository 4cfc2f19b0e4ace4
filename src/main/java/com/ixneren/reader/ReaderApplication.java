/*
 * The process-wide Application: onCreate builds the shared services once, and the static
 * getInstance and getMainHandler let other code reach them. Login state is split between
 * UserManager, which supplies the token, and a preference entry holding the account JSON; logout
 * clears both. The reading counters are plain public fields and are not persisted here.
 */
package com.ixneren.reader;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.belsara.gluepudding.util.AuthImageDownloader;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.google.gson.Gson;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.component.DaggerAppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.module.AppModule;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.network.DownloadAPI;
import com.ixneren.reader.utils.startup.ListenerManager;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.AppContext;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import test.greenDAO.dao.DaoMaster;
import test.greenDAO.dao.DaoSession;

public class ReaderApplication extends Application {

    /**
     * Public and mutable; false unless other code sets it.
     */
    public static boolean isDebug = false;
    private static ReaderApplication sInstance;
    private static Handler sMainHandler;
    private AppComponent appComponent;
    private DaoSession daoSession;
    private ListenerManager listenerManager;
    private JobManager jobManager;
    /**
     * 本次启动已读章节数
     */
    public int readChapterCount;
    /**
     * 每本书本次启动已读章节数
     */
    public HashMap<String, Integer> bookReadCountMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static accessors already work for anything the later steps call;
        // before onCreate both return null.
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        AppContext.init(this);
        listenerManager = new ListenerManager(this);
        // Built once here; getAppComponent returns null before onCreate has run.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .bookApiModule(new BookApiModule())
                .build();
        // Opens the database synchronously during startup; getDaoSession hands out this single
        // session.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "reader-db", null)
                .getWritableDatabase()).newSession();
        // 图片地址在*.example上时，和Glide、下载一样从reader.api.base的服务端取
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new AuthImageDownloader(this) {
            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                // Only the URL is rewritten; extra and the rest of connection setup stay with
                // AuthImageDownloader.
                return super.createConnection(DownloadAPI.toServer(url), extra);
            }
        }).build());
    }

    public static ReaderApplication getInstance() {
        return sInstance;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * 第三方SDK的启动等待用户同意
     */
    public ListenerManager getListenerManager() {
        return listenerManager;
    }

    /**
     * 后台任务队列，首次使用时创建
     */
    public synchronized JobManager getJobManager() {
        // Checked under the instance lock, so concurrent first calls create only one JobManager.
        if (jobManager == null) {
            jobManager = new JobManager(new Configuration.Builder(this).build());
        }
        return jobManager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String getToken() {
        // Read on every call rather than cached, so BookApi.TokenInterceptor uses the current
        // login for each request.
        return UserManager.getInstance().getUserLoginModel().token;
    }

    /**
     * 最近一次保存的账户信息，没有时为null
     */
    public AcountInfoResult getAccountInfo() {
        String json = PreferenceUtils.getInstance().getString(AppConfig.accountKey, null);
        // Parses the stored JSON on every call; each result is a new object, so changes made to it
        // are not saved.
        return json == null ? null : new Gson().fromJson(json, AcountInfoResult.class);
    }

    /**
     * 登录失效时清除本地登录信息和账户信息
     */
    public void logout() {
        UserManager.getInstance().saveLoginInfo(null, this);
        PreferenceUtils.getInstance().putString(AppConfig.accountKey, null);
    }
}
