/*
 * Response whose data holds one horn record; every field, ids included, arrives as a string.
 */
package com.ixneren.reader.model;

/**
 * 书城最新的一条喇叭
 */
public class BookStoreHornResult extends BaseBean {

    public BookStoreHorn data;

    public static class BookStoreHorn {
        public String horn_content;
        /**
         * "1" 书籍详情 "2" 作者页 "3" 网页
         */
        public String horn_target;
        public String book_id;
        public String author_id;
        public String url;
        /**
         * Kept as the raw string; nothing in this class parses it.
         */
        public String published_at;
    }
}
