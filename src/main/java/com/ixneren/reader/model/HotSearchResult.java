/*
 * Holds a hot-search response nested four deep. data.lists holds the hot, interest and extend
 * groups, each with a name and a list of SearchDetailData entries whose fields are all Strings.
 */
package com.ixneren.reader.model;

import java.util.List;

public class HotSearchResult extends BaseBean {

    public SearchData data;

    public class SearchData {
        public int type;
        public String name;
        public String title;
        public SearchListData lists;
    }

    public class SearchListData {
        public SearchListDetailData hot;
        public SearchListDetailData interest;
        public SearchListDetailData extend;
    }

    public class SearchListDetailData {
        public String name;
        public List<SearchDetailData> lists;
    }

    /**
     * Uses url_type in snake case, unlike urlType in other models.
     */
    public class SearchDetailData {
        public String title;
        public String book_list;
        public String start_time;
        public String end_time;
        public String book_id;
        public String author_id;
        public String url;
        public String url_type;
    }


}
