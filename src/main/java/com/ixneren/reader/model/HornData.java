/*
 * Horn setup: data holds four lists, for styles with image and price, preset texts, explanation
 * lines and horn prices; content and explain share the ContentBean shape.
 */
package com.ixneren.reader.model;

import java.util.ArrayList;

/**
 * 喇叭配置：样式（价格单位分）、可选文案、说明、喇叭价格
 */
public class HornData extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public StyleBean style;
        public ContentBean content;
        public ContentBean explain;
        public PriceBean price;

        public static class StyleBean {
            public ArrayList<ListsBean> lists;

            public static class ListsBean {
                public String id;
                public String img;
                public String name;
                public int price;
                /**
                 * isChecked is a plain boolean that callers can flip on each parsed style.
                 */
                public boolean isChecked;
            }
        }

        public static class ContentBean {
            public ArrayList<ListsBean> lists;

            public static class ListsBean {
                public String content;
            }
        }

        public static class PriceBean {
            public ArrayList<ListsBean> lists;

            public static class ListsBean {
                public int price;
            }
        }
    }
}
