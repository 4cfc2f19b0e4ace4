package com.ixneren.reader.model;

/**
 * 短信验证码发送结果
 */
public class RegistSmsData extends BaseBean {
}
