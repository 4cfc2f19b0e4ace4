/*
 * All three sign-in fields sit under data; text is a string, the others ints.
 */
package com.ixneren.reader.model;

/**
 * 书架签到信息：day_coupon为1表示今日已签到，text为签到奖励，day为累计签到天数
 */
public class SignBookShelfDataBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public int day_coupon;
        public String text;
        public int day;
    }
}
