package com.ixneren.reader.support;

/**
 * 未读消息数变化，unreadMsgNum为增加的条数
 */
public class UpdateMyMessageEvent {

    public int unreadMsgNum;
}
