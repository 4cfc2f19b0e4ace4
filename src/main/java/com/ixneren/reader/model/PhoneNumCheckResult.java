package com.ixneren.reader.model;

/**
 * 手机号检查（注册/找回密码），通过时已发出短信验证码
 */
public class PhoneNumCheckResult extends BaseBean {
}
