/*
 * Holds a configuration response. Its DataBean groups settings for new-user presents, deposit
 * tiers, sign rewards, month options, alerts, splash entries and content page notices. Unlike most
 * models here, every nested type is a static nested class, so each can be created without an
 * enclosing instance. The _cps variants reuse the same types as their plain counterparts.
 */
package com.ixneren.reader.model;

import java.io.Serializable;
import java.util.List;

public class CommonConfigData extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String sign_intro;
        public NewuserPresentBean newuser_present;
        public int showad;
        /**
         * deposit and deposit_cps share DepositBean, and each holds first_pay and second_pay
         * tiers.
         */
        public DepositBean deposit;
        public DepositBean deposit_cps;
        public SignBean sign;
        /**
         * chongzhi_set and its _cps twin are lists of Strings, so any numeric use needs parsing
         * first.
         */
        public List<String> chongzhi_set;
        public List<String> chongzhi_set_cps;
        public List<String> ad_filter;
        public List<MonthBean> month;
        public List<MonthBean> month_cps;
        /**
         * Alert entries carry the fields AlertData has apart from clickTab, all as Strings except
         * id.
         */
        public List<Alert> alert;
        public List<SplashBean> splash;
        public List<ContentPageNotice> content_page_notice;

        public static class ContentPageNotice {

            public int type;
            public String msg_1;
            public String msg_2;
            public String title;
        }

        /**
         * LoginBean names its address field cj_url while NoLoginBean names it cjq_url, so each
         * binds to a different JSON key.
         */
        public static class NewuserPresentBean {

            public LoginBean login;
            public NoLoginBean no_login;

            public static class LoginBean {

                public int amount;
                public String img;
                public String intro;
                public String cj_url;
                public String cjq_num;
            }

            public static class NoLoginBean {

                public int amount;
                public String img;
                public String intro;
                public String cjq_url;
                public String cjq_num;
            }
        }

        public static class DepositBean {
            public List<PayBean> first_pay;
            public List<PayBean> second_pay;

            /**
             * One tier. Every field is an int except cj_url, so bounds such as min and max are
             * whole numbers.
             */
            public static class PayBean {

                public int amount;
                public int batchId;
                public int max;
                public int ratio;
                public int valid;
                public int byq_num;
                public int byq_batch_id;
                public int djq_num;
                public int djq_batch_id;
                public int bqk_num;
                public int bqk_batch_id;
                public int cjq_num;
                public int cjq_batch_id;
                public String cj_url;
                public int min;
            }
        }

        /**
         * TotalSignBean and MonthSignBean have identical String fields, amounts included, which
         * need parsing before any arithmetic.
         */
        public static class SignBean {
            public List<TotalSignBean> total_sign;
            public List<MonthSignBean> month_sign;

            public static class TotalSignBean {

                public String days;
                public String type;
                public String amount;
                public String amount_month;
            }

            public static class MonthSignBean {

                public String days;
                public String type;
                public String amount;
                public String amount_month;
            }
        }

        /**
         * One month option. kb, money and the count and batch pairs are ints, and intro is text.
         */
        public static class MonthBean {

            public int month;
            public int bqk_num;
            public int bqk_batch_id;
            public int byq_num;
            public int byq_batch_id;
            public int djq_num;
            public int djq_batch_id;
            public int cjq_num;
            public int cjq_batch_id;
            public String cj_url;
            public int kb;
            public int money;
            public String intro;
        }

        /**
         * The only nested type here declared Serializable, so a splash entry can go into a Bundle
         * or Intent extra. Its urlType is an int, while Alert's is a String.
         */
        public static class SplashBean implements Serializable {

            public int id;
            public int urlType;
            public String url;
            public String startTime;
            public String endTime;
            public String title;
            public String share;
            public String shareicon;
            public String sharetitle;
            public String sharecontent;
            public String book_id;
            public String shareUrl;
            public String shareTips;
            public String cover;
        }

        public static class Alert {

            public int id;
            public String title;
            public String position;
            public String urlType;
            public String book_id;
            public String url;
            public String book_list;
            public String coupon;
            public String startTime;
            public String endTime;
            public String cover;
            public String tags;
        }

    }
}
