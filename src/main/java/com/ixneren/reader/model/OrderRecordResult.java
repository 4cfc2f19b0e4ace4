/*
 * Each top-up record has a description, an int price and created_at as a string.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 充值记录
 */
public class OrderRecordResult extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String description;
        public int price;
        public String created_at;
    }
}
