/*
 * Adds seconds to a per-day counter in PreferenceUtils, keyed by read_time plus today's value from
 * DateUtils2.
 */
package com.ixneren.reader.utils;

/**
 * 阅读时长，按天累计（秒）
 */
public class ReadTimeUtil {

    public static void addReadTime(int seconds) {
        String key = "read_time" + DateUtils2.getToday();
        // A missing key reads as 0, so the first call with 30 stores 30.
        PreferenceUtils.getInstance().putInt(key, PreferenceUtils.getInstance().getInt(key) + seconds);
    }
}
