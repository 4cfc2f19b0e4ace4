/*
 * Each Rank has an icon, a name and a type code, and its lists hold only book names.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 各排行榜及其前三本书
 */
public class RankingListTop3 extends BaseBean {

    public List<Rank> data;

    public static class Rank {
        public String icon;
        public String name;
        public int type;
        public List<Book> lists;
    }

    public static class Book {
        public String book_name;
    }
}
