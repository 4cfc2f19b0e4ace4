/*
 * Event carrying a SubscribeResult in mSubscribeResult, stored as given at construction.
 */
package com.ixneren.reader.support;

import com.ixneren.reader.model.SubscribeResult;

/**
 * 自动订阅后按订阅结果刷新章节列表
 */
public class RefreshChapterListEvent {
    public SubscribeResult mSubscribeResult;

    public RefreshChapterListEvent(SubscribeResult subscribeResult) {
        mSubscribeResult = subscribeResult;
    }
}
