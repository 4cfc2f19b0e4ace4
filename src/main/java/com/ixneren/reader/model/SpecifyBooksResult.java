/*
 * Books to add come as a top-level data array, each with a long book_id, name, author, cover and
 * intro.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 服务端指定放入新用户书架的书
 */
public class SpecifyBooksResult extends BaseBean {

    public List<BookBean> data;

    public static class BookBean {
        public long book_id;
        public String book_name;
        public String author_name;
        public String cover;
        public String intro;
    }
}
