/*
 * author_id is an int and book_id a long, with book_name for display.
 */
package com.ixneren.reader.model;

/**
 * 喇叭推荐对象的匹配结果，没匹配到时id为0
 */
public class HornSearchData extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public int author_id;
        public long book_id;
        public String book_name;
    }
}
