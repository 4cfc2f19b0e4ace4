/*
 * Request body for phone-number registration, with plain public fields; unlike the response models
 * it does not extend BaseBean.
 */
package com.ixneren.reader.model;

/**
 * 手机号注册的请求体
 */
public class UserRegistBean {
    public String app_key;
    public String mobile;
    /**
     * 1为自动生成昵称
     */
    public int nick_name_auto;
    /**
     * 短信验证码
     */
    public String auth_code;
    public String password;
    public String device_flag;
    public String merchant;
    public int _filter_data;
}
