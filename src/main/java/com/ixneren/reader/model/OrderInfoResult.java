/*
 * Order parameters under data cover the signature, app and partner ids, prepay id, nonce,
 * timestamp and total fee.
 */
package com.ixneren.reader.model;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果：各支付渠道拉起支付所需的参数
 */
public class OrderInfoResult extends BaseBean {

    /**
     * 下单时选择的支付渠道，客户端自己填写
     */
    public int platform;
    public DataBean data;

    public static class DataBean {
        public String sign;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public long timestamp;
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public int total_fee;
        public int week_award_num;
    }
}
