/*
 * Unread count response holding a single int under data.
 */
package com.ixneren.reader.model;

public class MyMessageUnreadResult extends BaseBean {

    public UnreadMessageData data;

    public static class UnreadMessageData {
        public int num; // 未读通知条数
    }
}
