/*
 * Both fields of the result are strings, including the voucher count in content.
 */
package com.ixneren.reader.model;

/**
 * 补签结果
 */
public class FillClickData extends BaseBean {

    public FillClickBean data;

    public static class FillClickBean {
        /**
         * 获得的代金券数
         */
        public String content;
        public String date;
    }
}
