/*
 * Response holding today's free books; each list entry carries the id, cover, name, intro,
 * second-level category name and author name for one book.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 今日免费的书籍
 */
public class TodayFreeResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<ListsBean> lists;

        public static class ListsBean {
            public long book_id;
            public String cover;
            public String book_name;
            public String intro;
            public String category_name_2;
            public String author_name;
        }
    }
}
