/*
 * Response whose data.lists holds the menu entries, each a title paired with a url string.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 书架“添加书籍”菜单中服务端配置的入口
 */
public class BookshelfMenuData extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public List<ListsBean> lists;

        public static class ListsBean {
            public String title;
            public String url;
        }
    }
}
