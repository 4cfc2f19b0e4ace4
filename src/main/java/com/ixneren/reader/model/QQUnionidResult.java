/*
 * Both ids arrive as strings under data.
 */
package com.ixneren.reader.model;

/**
 * 第三方授权码换取的unionid和openid
 */
public class QQUnionidResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String unionid;
        public String openid;
    }
}
