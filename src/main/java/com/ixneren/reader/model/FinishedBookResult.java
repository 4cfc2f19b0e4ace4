/*
 * Holds a response of book sections. DataBean has a name, title and type plus ten lists, all of
 * the shared BookInfo type, so code can handle every section alike.
 */
package com.ixneren.reader.model;

import java.util.List;

public class FinishedBookResult extends BaseBean {
    public DataBean data;

    public static class DataBean {

        public String name;
        public String title;
        public int type;
        public List<BookInfo> kb100;
        public List<BookInfo> kb1000;
        public List<BookInfo> kb101;
        public List<BookInfo> kb500;
        public List<BookInfo> sale;
        public List<BookInfo> classical;
        public List<BookInfo> youth;
        public List<BookInfo> publish;
        public List<BookInfo> film;
        public List<BookInfo> banner;

        /**
         * One entry, used in every section. Most fields are Strings, prices such as sell_kb
         * included, while old_kb and cur_kb are ints. Both start_time and startTime exist and bind
         * to different keys.
         */
        public static class BookInfo {
            public String title;
            public String url;
            public String urlType;
            public String endTime;
            public String book_id;
            public String sell_kb;
            public String start_time;
            public String author_id;
            public String cover;
            public String book_name;
            public String author_name;
            public String original_sell_kb;
            public String sale_sell_kb;
            public String sale_start_time;
            public String sale_end_time;
            public int type;
            public boolean showTitle;

            public String share;
            public String shareicon;
            public String startTime;
            public String sharetitle;
            public String sharecontent;
            public String shareUrl;
            public String shareTips;

            public int old_kb;
            public int cur_kb;
        }
    }
}
