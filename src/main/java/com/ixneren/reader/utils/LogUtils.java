/*
 * Wraps android.util.Log so that debug, info and error messages are written only while
 * ReaderApplication.isDebug is true; otherwise each call does nothing.
 */
package com.ixneren.reader.utils;

import android.util.Log;

import com.ixneren.reader.ReaderApplication;

/**
 * 只在调试包（ReaderApplication.isDebug）里输出日志
 */
public class LogUtils {

    private static final String TAG = "reader";

    public static void d(String tag, String msg) {
        // The flag is read on every call, so a change at runtime takes effect at once.
        if (ReaderApplication.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (ReaderApplication.isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Error messages take no tag argument and always use the shared tag.
     */
    public static void logError(String msg) {
        if (ReaderApplication.isDebug) {
            Log.e(TAG, msg);
        }
    }
}
