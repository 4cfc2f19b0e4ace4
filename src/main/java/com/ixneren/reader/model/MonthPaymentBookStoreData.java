/*
 * Monthly store sections: each item carries a type code, a name, a filter key and value, optional
 * child_node categories and a list of books.
 */
package com.ixneren.reader.model;

import java.io.Serializable;
import java.util.List;

/**
 * 包月书库的栏目
 */
public class MonthPaymentBookStoreData extends BaseBean {

    public List<MonthPaymentStoreItem> data;

    /**
     * type 1精选推荐 2热门连载 3热门完本 4男生 5女生 6个性化 7轮播图；key/value是“查看更多”列表的筛选条件
     */
    public static class MonthPaymentStoreItem {
        public int type;
        public String name;
        public String key;
        public String value;
        public List<ChildNode> child_node;
        /**
         * Books shown in the section itself, separate from the longer list reached through key and
         * value.
         */
        public List<Book> list;
    }

    /**
     * Only ChildNode is Serializable among these nested types.
     */
    public static class ChildNode implements Serializable {
        public int id;
        public String name;
    }

    public static class Book {
        public long book_id;
        public String book_name;
        public String intro;
        public String author_name;
        public String category_name_2;
        public String cover;
    }
}
