/*
 * The outer server status and the inner data.code are separate checks, so a successful request can
 * still carry a failed award.
 */
package com.ixneren.reader.model;

/**
 * 领取签到奖励的结果，是否领到看data.code（0成功）
 */
public class GetSignAwardBean extends BaseBean {

    public SignAwardBean data;

    public static class SignAwardBean {
        public int code;
        public String msg;
        public String str;
        public String cj_url;
    }
}
