/*
 * Response for the user's bookshelf: data lists the books on the shelf with their bookmark and
 * latest-chapter ids, and recommend_info lists recommended books with full book metadata. Both
 * element types are non-static inner classes, so each instance holds a reference to its enclosing
 * result.
 */
package com.ixneren.reader.model;

import java.util.List;

public class UserBookshelfResult extends BaseBean {

    public List<RecommendInfoBean> recommend_info;
    public List<DataBean> data;

    /**
     * Detailed book record with click and word counts, category ids and names, audit and
     * authorization fields, and date fields held as long values.
     */
    public class RecommendInfoBean {
        public int id;
        public int book_id;
        public String book_name;
        public String book_status;
        public String intro;
        public String cover;
        public String contract_code;
        public int author_id;
        public String author_name;
        public int site;
        public int category_1;
        public int category_2;
        public String site_name;
        public String first_issue;
        public String initial;
        public int last_update_chapter_id;
        public String last_update_chapter_name;
        /**
         * Chapter and audit dates are numeric longs; this class fixes no unit for them.
         */
        public long last_update_chapter_date;
        public int total_click;
        public int month_click;
        public int week_click;
        public int word_count;
        public int apply_audit_time;
        public long audited_date;
        public String share_url;
        public String broadcast;
        public String collecting;
        public int limit_free;
        public String is_inprint;
        public String has_fix_price;
        public String status;
        public String resource_type;
        public int consecutive_days;
        public long last_consecutive_date;
        public String keyword;
        public String is_update_high_frequency;
        public String is_htmled;
        public String auth_level;
        public String vip_auth_level;
        public long auth_level_date;
        public int comment_week_prime_count;
        public long shelf_date;
        public long created_at;
        public long updated_at;
        public int version;
        public String vip;
        public String category_name_1;
        public String category_name_2;
        /**
         * The keywords also come as a list here, next to the single keyword string.
         */
        public List<String> keyword_arr;
    }

    /**
     * One shelf entry; book_id and the chapter ids are long here but book_id is int in
     * RecommendInfoBean, so moving ids between the two needs a narrowing cast.
     */
    public class DataBean {
        public int id;
        public int uid;
        public long book_id;
        public String book_name;
        public String shelf_name;
        public int author_id;
        public String author_name;
        public String intro;
        public String cover;
        public int category_1;
        public int category_2;
        public String category_name_1;
        public String category_name_2;
        public long created_at;
        public int version;
        public long bookmark_chapter_id;
        public long last_update_chapter_id;
        public String bookmark_chapter_name;
        public String last_update_chapter_name;
        public int shelf_id;
        /**
         * vip is an int here but a String in RecommendInfoBean.
         */
        public int vip;
    }
}
