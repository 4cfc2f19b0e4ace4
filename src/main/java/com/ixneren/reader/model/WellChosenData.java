/*
 * Featured-page response: data is a flat list of Book entries told apart by type. The same Book
 * class carries book fields, notice fields such as title, content, startTime, url and urlType, and
 * the five share fields also found in WebShareMode.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 精选页数据；Book也是公告等跳转项的通用Bean
 */
public class WellChosenData extends BaseBean {

    public List<Book> data;

    public static class Book {
        public int type;
        public long book_id;
        public String book_name;
        public long author_id;
        public String author_name;
        public String cover;
        public String intro;
        public String category_name_2;
        public String title;
        public String content;
        public String startTime;
        /**
         * 跳转类型，见NoticeCenterActivity.jumpToTarget
         */
        public String urlType;
        public String url;
        public String share;
        public String shareUrl;
        public String sharetitle;
        public String sharecontent;
        public String shareicon;
    }
}
