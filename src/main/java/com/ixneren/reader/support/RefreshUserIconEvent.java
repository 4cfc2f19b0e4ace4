package com.ixneren.reader.support;

/**
 * 账户信息已更新，重绘头像和昵称
 */
public class RefreshUserIconEvent {
}
