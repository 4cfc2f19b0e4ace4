// Stand-in for Tencent GDT SDK com.qq.e.comm.util.GDTLogger: logs to logcat.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void i(String msg) {
        Log.i("GDT", msg);
    }
}
