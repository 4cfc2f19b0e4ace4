/*
 * Stores the application Context and the thread that called init, and creates a Handler on the
 * main Looper at class load. getAppContext returns null until init has run.
 */
package com.ixneren.reader.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * app 全局对象
 */
public class AppContext {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        mainThread = Thread.currentThread();
    }

    private static Thread mainThread;

    private static Handler sHandler;

    static {
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getAppContext() {
        return mContext;
    }
}
