/*
 * Bookshelf response: data holds one lists entry per shelf row plus a single recommend card. Each
 * row mixes book fields, bookmark fields, latest-chapter fields and promotion fields, and
 * data_type decides how the row is treated.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 用户书架：lists为书架上的书（data_type 2置顶、5普通）、推荐书（4）和推广条目（1、3），recommend为书架推荐卡片
 */
public class UserBookshelf extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<ListsBean> lists;
        public RecommendBean recommend;

        public static class ListsBean {
            public long book_id;
            public String book_name;
            public String author_name;
            public String cover;
            public String intro;
            public String book_status;
            /**
             * Row kind as the class comment lists it; BookDetailActivity counts local shelf rows
             * of type 2, 4 or 5 as on the shelf.
             */
            public int data_type;
            public String ad_url;
            public int ad_type;
            public long set_top_time;
            public long bookmark_chapter_id;
            public String bookmark_chapter_name;
            public long last_update_chapter_id;
            public String last_update_chapter_name;
            public long last_update_chapter_time;
        }

        public static class RecommendBean {
            public long book_id;
            public String book_name;
            public String recommend;
        }
    }
}
