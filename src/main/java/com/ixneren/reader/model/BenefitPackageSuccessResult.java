/*
 * The grant details sit two levels down, under data.fuli_info; amount and valid_days are plain
 * ints.
 */
package com.ixneren.reader.model;

/**
 * 领取福利包成功：发放人、代金券数额、有效天数
 */
public class BenefitPackageSuccessResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public FuliInfo fuli_info;
    }

    public static class FuliInfo {
        public String send_user_name;
        public int amount;
        public int valid_days;
    }
}
