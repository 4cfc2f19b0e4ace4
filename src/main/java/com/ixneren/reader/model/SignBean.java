/*
 * Carries only the access token and app key; it is not a BaseBean.
 */
package com.ixneren.reader.model;

/**
 * 签到请求体
 */
public class SignBean {
    public String access_token;
    public String app_key;
}
