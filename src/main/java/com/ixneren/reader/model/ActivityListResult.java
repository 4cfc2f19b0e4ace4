/*
 * Gson response model: activities sit under data.lists, each entry holding display text, a cover,
 * a link to open and separate share fields.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 活动中心列表
 */
public class ActivityListResult extends BaseBean {

    public ActivityListData data;

    public static class ActivityListData {
        public List<ActivityistData> lists;
    }

    public static class ActivityistData {
        public String title;
        public String sub_title;
        public String cover;
        public String url;
        public String share;
        public String shareUrl;
        public String sharetitle;
        public String sharecontent;
        public String shareicon;
    }
}
