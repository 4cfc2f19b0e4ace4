/*
 * data pairs the book's name, cover and title_level with up_info, whose next_title is a single
 * string.
 */
package com.ixneren.reader.model;

/**
 * 打赏页：书的信息和我在这本书的下一个粉丝称号
 */
public class RewardInfoResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public BookBean book;
        public UpInfoBean up_info;
    }

    public static class BookBean {
        public String book_name;
        public String cover;
        public int title_level;
    }

    public static class UpInfoBean {
        public String next_title;
    }
}
