/*
 * data splits into the caller's own fans_info and a fans_rank page, whose others_data gives the
 * current page and total count for paging.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 粉丝荣誉：我的粉丝值、名次、称号（未打赏过为空）和分页的粉丝榜
 */
public class HonorFansResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public FansInfo fans_info;
        public FansRank fans_rank;
    }

    public static class FansInfo {
        public int score;
        public int rank_num;
        public String title;
        public int level;
    }

    public static class FansRank {
        public List<HonorFansItemData> lists;
        public OthersData others_data;
    }

    public static class OthersData {
        /**
         * cur_page and total_num together tell whether more pages remain to be requested.
         */
        public int cur_page;
        public int total_num;
    }
}
