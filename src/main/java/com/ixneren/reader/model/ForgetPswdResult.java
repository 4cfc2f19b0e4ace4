package com.ixneren.reader.model;

/**
 * 找回密码（重设密码）结果
 */
public class ForgetPswdResult extends BaseBean {
}
