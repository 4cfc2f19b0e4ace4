/*
 * Response holding a list of topic entries, each pairing a book id and name with a title, link,
 * cover image and intro text.
 */
package com.ixneren.reader.model;

import java.util.List;

public class TopicListResult extends BaseBean {

    public List<DataBean> data;

    public class DataBean {
        public String book_id;
        public String book_name;
        public String title;
        public String url;
        public String cover;
        public String intro;
    }
}
