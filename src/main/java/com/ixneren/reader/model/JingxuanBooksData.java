/*
 * A page of books as a top-level data array, each with a long book_id, cover, intro, author and
 * second-level category.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 精选推荐的一页书籍
 */
public class JingxuanBooksData extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public long book_id;
        public String book_name;
        public String cover;
        public String intro;
        public String author_name;
        public String category_name_2;
    }
}
