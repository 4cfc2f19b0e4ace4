/*
 * Each record is a product type code, an int price and a long timestamp.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordResult extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public int product_type;
        public int price;
        public long created_at;
    }
}
