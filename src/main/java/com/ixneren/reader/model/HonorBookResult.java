/*
 * Combines server data with list, a derived field; week_rank and total_rank share the Rank shape
 * of an amount and a rank position.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 书的荣誉：各面额红包个数，周榜、总榜的打赏金额和名次，书的称号等级
 */
public class HonorBookResult extends BaseBean {

    public DataBean data;
    /**
     * 由HonorBookPresenter按红包个数生成
     */
    public List<HonorBookItemData> list;

    public static class DataBean {
        public HongbaoInfo hongbao_info;
        public Rank week_rank;
        public Rank total_rank;
        public Book book;
    }

    /**
     * One count per denomination named in each field; hb is kept as it stands.
     */
    public static class HongbaoInfo {
        public int hb_8;
        public int hb_38;
        public int hb_100;
        public int hb_500;
        public int hb_1000;
        public int hb_2000;
        public int hb;
    }

    public static class Rank {
        public int amount;
        public int rank_num;
    }

    public static class Book {
        public int title_level;
    }
}
