package com.ixneren.reader.model;

/**
 * 绑定手机号结果
 */
public class BindMobileResult extends BaseBean {
}
