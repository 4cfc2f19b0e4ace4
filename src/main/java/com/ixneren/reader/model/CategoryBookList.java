/*
 * Response whose data is the books of the page; book_id is a number, while every other field is a
 * string.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 分类下的一页书籍
 */
public class CategoryBookList extends BaseBean {

    public List<CategoryBook> data;

    public static class CategoryBook {
        public long book_id;
        public String book_name;
        public String intro;
        public String category_name_2;
        public String author_name;
        public String cover;
    }
}
