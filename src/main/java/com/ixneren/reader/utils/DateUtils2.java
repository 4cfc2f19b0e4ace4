/*
 * Builds time strings and checks from the device clock: a timestamp some months ahead, today's
 * date, a year-week label, whether now lies inside an interval, and a countdown to an end time.
 * Each call reads the clock and default time zone afresh and creates its own SimpleDateFormat, so
 * no formatter is shared between threads.
 */
package com.ixneren.reader.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.ixneren.reader.utils.face.TimeUtils;

public class DateUtils2 {

    //获取指定月份后
    public static String getDateAfterMonths(int monthAfter) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day of month, so day 31 plus one month in a 30-day month gives
        // day 30. A negative argument moves backwards.
        calendar.add(Calendar.MONTH, monthAfter);
        Date date = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 获取当前年内的第几周
     *
     * @return
     */
    public static String getYearWeek() {
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        Date date = calendar.getTime();
        String dateString = new SimpleDateFormat("yyyy-").format(date);
        // The week number is not padded: week 5 gives the year followed by "-5", and week 12 gives
        // "-12".
        return dateString + week;
    }

    /**
     * 判断当前时间是否在开始时间和结束时间之间
     * @param start 开始时间
     * @param end 结束时间
     * @return
     */
    public static boolean isNowBetween(String start, String end) {
        long nowLong = System.currentTimeMillis();
        long startLong = TimeUtils.parseToMillis(start);
        long endLong = TimeUtils.parseToMillis(end);
        // Both bounds are exclusive, so a current time equal to start or end returns false.
        if (nowLong > startLong && nowLong < endLong) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatCountdown(String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        // Kept when the end time has passed, equals now, or fails to parse.
        String result = "00:00:00";
                try {
                    // Seconds left, truncated toward zero, so under one second remaining gives 0
                    // and keeps the default.
                    int times = (int)((format.parse(endTime).getTime() - System.currentTimeMillis())/1000L);
                    if(times>0){
                        int minutes = times/60;
                        if(minutes<60){
                            int seconds = times%60;
                            result = "00:"+padTwoDigits(minutes)+":"+padTwoDigits(seconds);
                        }else{
                            // Example: 3725 seconds is 62 minutes, giving hours 1, minutes 2, and
                            // seconds 3725-3600-120=5, shown as 01:02:05.
                            int hours = minutes/60;
                            minutes%=60;
                            if(hours<24){
                                int seconds = times-hours*60*60-minutes*60;
                                result = padTwoDigits(hours)+":"+padTwoDigits(minutes)+":"+padTwoDigits(seconds);
                            }else {
                                // Example: 90061 seconds is 1501 minutes or 25 hours, giving days
                                // 1, hours 1, minutes 1, seconds 1, shown as 1天01小时01分01秒. The day
                                // count is not padded.
                                int days = hours/24;
                                hours%=24;
                                int seconds = times-days*24*60*60-hours*60*60-minutes*60;
                                result = days +"天"+padTwoDigits(hours)+"小时"+padTwoDigits(minutes)+"分"+padTwoDigits(seconds)+"秒";
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
        return result;
    }

    /**
     * Pads 0..9 with one leading zero; 10 and above, and negative numbers, are returned unchanged.
     */
    private static String padTwoDigits(int num){
        String Str = "";
        if(num>=0&&num<10){
            Str = "0"+Integer.toString(num);
        }else {
            Str = ""+num;
        }
        return Str;
    }
}
