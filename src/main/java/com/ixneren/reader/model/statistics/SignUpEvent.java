/*
 * Statistics event carrying the mobile number used to register.
 */
package com.ixneren.reader.model.statistics;

/**
 * signUp 统计事件：注册的手机号
 */
public class SignUpEvent {

    public String mobile;

    public SignUpEvent(String mobile) {
        this.mobile = mobile;
    }
}
