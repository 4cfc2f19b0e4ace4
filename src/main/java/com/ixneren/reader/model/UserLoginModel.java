/*
 * Login and registration response: data carries the uid, account names, profile fields,
 * first-registration info and cps source fields.
 */
package com.ixneren.reader.model;

/**
 * 登录、注册返回的用户信息，token在BaseBean中
 */
public class UserLoginModel extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public int uid;
        public String username;
        /**
         * 只有匿名登录新建账号时返回
         */
        public String password;
        public String nick_name;
        public String avatar;
        public IsFirst is_first;
        public Cps cps;

        /**
         * BookDetailActivity reads data.uid directly when it writes a shelf row, without going
         * through this getter.
         */
        public int getUid() {
            return uid;
        }

        public IsFirst getIs_first() {
            return is_first;
        }
    }

    /**
     * 是否首次注册，count为赠送的包月天数
     */
    public static class IsFirst {
        public int status;
        public int count;

        public int getCount() {
            return count;
        }
    }

    public static class Cps {
        public String cps_source;
        public String cps_opid;
    }
}
