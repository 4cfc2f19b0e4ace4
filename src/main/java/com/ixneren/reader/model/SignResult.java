package com.ixneren.reader.model;

/**
 * 签到结果，只看是否成功
 */
public class SignResult extends BaseBean {
}
