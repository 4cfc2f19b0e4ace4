/*
 * Books sit under data.lists; each carries the current price cur_kb next to old_kb, so a page can
 * show both when a discount exists.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 单本特卖“更多”的一页书籍
 */
public class FinishedBookList extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<ListsBean> lists;

        public static class ListsBean {
            public long book_id;
            public String book_name;
            public String author_name;
            public String cover;
            public int cur_kb;
            /**
             * 0表示没有折扣
             */
            public int old_kb;
        }
    }
}
