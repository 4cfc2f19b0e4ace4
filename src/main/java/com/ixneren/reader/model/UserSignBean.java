/*
 * Sign-in center response: data groups today's sign-in result, the make-up card count and price,
 * one Date entry per day of the month, and the monthly and cumulative award lists.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 签到中心数据：本月日历、签到统计、本月及累计奖励
 */
public class UserSignBean extends BaseBean {

    public UserSignData data;

    public static class UserSignData {
        public Sign sign;
        /**
         * 补签卡张数
         */
        public int bqk_count;
        /**
         * K币补签的价格
         */
        public int card_money;
        /**
         * 本月每天一项，第0项为1号
         */
        public List<Date> date;
        public Award award;
    }

    public static class Sign {
        /**
         * 1 本次请求完成了今日签到
         */
        public int day_coupon;
        public String intro;
        public int count;
        public int z_num;
        public int m_num;
    }

    public static class Date {
        public int date;
        /**
         * 1 已签到
         */
        public int status;
    }

    public static class Award {
        /**
         * month and total are separate lists of the same item type, so each reward keeps its own
         * status string.
         */
        public List<MonthItem> month;
        public List<MonthItem> total;
    }

    /**
     * status "0"待完成 "1"可领取 "2"已领取
     */
    public static class MonthItem {
        public String key;
        public String status;
        public String text;
        public String award;
    }
}
