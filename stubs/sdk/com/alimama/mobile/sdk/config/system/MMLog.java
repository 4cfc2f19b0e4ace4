// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.system.MMLog: logs to logcat.
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
    public static void i(String msg) {
        Log.i("MMU", msg);
    }
}
