/*
 * Converts between server time strings, millisecond values and day strings, using the device's
 * default time zone.
 */
package com.ixneren.reader.utils.face;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒；为空或格式不对时返回 0
     */
    public static long parseToMillis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe; parse reads
            // from the start and ignores any trailing text.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 秒数转为 "yyyy-MM-dd"
     */
    public static String formatDate(long seconds) {
        // Multiplying the long seconds by 1000 stays in long, so large values do not overflow.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
