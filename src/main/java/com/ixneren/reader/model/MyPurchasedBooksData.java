/*
 * data carries two lists: lists for books already bought and bookreco for recommendations, which
 * add kb, oldkb and sale_status fields.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 已购买的书籍及推荐书籍
 */
public class MyPurchasedBooksData extends BaseBean {

    public Data data;

    public static class Data {
        public List<PurchasedItem> lists;
        public List<RecommendItem> bookreco;
    }

    /**
     * Purchased items carry no price, only id, name, author and cover.
     */
    public static class PurchasedItem {
        public long book_id;
        public String book_name;
        public String author_name;
        public String cover;
    }

    public static class RecommendItem {
        public long book_id;
        public String book_name;
        public String author_name;
        public String cover;
        public int kb;
        public int oldkb;
        public int sale_status;
    }
}
