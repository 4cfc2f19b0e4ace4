/*
 * Turns a length in milliseconds into either a Chinese day/hour/minute/second text or an
 * hours:minutes:seconds clock string. Both methods split the whole seconds into days, hours,
 * minutes and a remainder.
 */
package com.ixneren.reader.utils;

public class TimeFormatUtil {
    /**
     * 格式化时长
     */
    public static String formatDuration(long length) {
        // Leading zero units are left out, but once a larger unit shows, every smaller one
        // follows. For example, 3,725,000 ms gives 1时2分5秒 and 86,460,000 ms gives 1天0时1分0秒. A
        // negative length gives an empty string.
        int totalSeconds = (int) (length / 1000);
        int day = totalSeconds >= 60 * 60 * 24 ? totalSeconds / (60 * 60 * 24) : 0;
        if (day > 0) totalSeconds = totalSeconds - day * 60 * 60 * 24;
        int hour = totalSeconds >= 60 * 60 ? totalSeconds / (60 * 60) : 0;
        if (hour > 0) totalSeconds = totalSeconds - hour * 60 * 60;
        int minute = totalSeconds >= 60 ? totalSeconds / 60 : 0;
        if (minute > 0) totalSeconds = totalSeconds - minute * 60;

        StringBuilder timeBuilder = new StringBuilder();
        if (day > 0) {
            timeBuilder.append(day + "天");
        }
        if (day > 0 || hour > 0) {
            timeBuilder.append(hour + "时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            timeBuilder.append(minute + "分");
        }
        if (day > 0 || hour > 0 || minute > 0 || totalSeconds >= 0) {
            timeBuilder.append(totalSeconds + "秒");
        }

        return timeBuilder.toString();
    }

    public static String formatClock(long length) {
        int totalSeconds = (int) (length / 1000);
        int day = totalSeconds >= 60 * 60 * 24 ? totalSeconds / (60 * 60 * 24) : 0;
        if (day > 0) totalSeconds = totalSeconds - day * 60 * 60 * 24;
        int hour = totalSeconds >= 60 * 60 ? totalSeconds / (60 * 60) : 0;
        if (hour > 0) totalSeconds = totalSeconds - hour * 60 * 60;
        int minute = totalSeconds >= 60 ? totalSeconds / 60 : 0;
        if (minute > 0) totalSeconds = totalSeconds - minute * 60;

        StringBuilder timeBuilder = new StringBuilder();
        if (day > 0) {
            // Days are folded into hours, so 90,061 s reads 25:01:01. Each field is zero-padded to
            // at least two digits.
            hour += 24 * day;
        }
        if (hour < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(hour + ":");
        if (minute < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(minute + ":");
        if (totalSeconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(totalSeconds);
        return timeBuilder.toString();
    }
}
