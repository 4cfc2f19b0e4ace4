/*
 * Book list detail: data carries the list's title, subtitle and cover alongside its books, each
 * identified by a long book_id.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 一个书单及其中的书籍
 */
public class BookListDetailResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String title;
        public String sub_title;
        public String cover;
        public List<Book> books;
    }

    public static class Book {
        public long book_id;
        public String book_name;
        public String author_name;
        public String cover;
        public String intro;
        public String category_name_2;
    }
}
