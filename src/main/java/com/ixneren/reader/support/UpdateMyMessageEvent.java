/*
 * Event carrying an unreadMsgNum count, zero until it is assigned.
 */
package com.ixneren.reader.support;

public class UpdateMyMessageEvent {
    public int unreadMsgNum;
}
