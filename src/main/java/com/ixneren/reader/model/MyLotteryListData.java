package com.ixneren.reader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lottery card list response with a single entry type, ListsBean.
 */
public class MyLotteryListData extends BaseBean {

    public String test_at;
    public List<ListsBean> data;

    public static class ListsBean {
        public int batch_id;
        public String card_name;
        public String card_describe;
        public int card_flag_id;
        /**
         * Gson binds the JSON key status to statusX. Renaming the field keeps the binding, but
         * changing the annotation value breaks it.
         */
        @SerializedName("status")
        public String statusX;
        public String valid_end_date;
        public String valid_start_date;
        public int card_id;
        public String acurl;
        public boolean isInTime;
    }
}
