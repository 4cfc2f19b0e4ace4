/*
 * Each list entry's id is a string, unlike the long book ids in other models.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 书单列表
 */
public class BookListResult extends BaseBean {

    public List<BookListData> data;

    public static class BookListData {
        public String id;
        public String title;
        public String sub_title;
        public String cover;
    }
}
