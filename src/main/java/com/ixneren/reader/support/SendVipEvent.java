/*
 * Event carrying an int count, set once in the constructor.
 */
package com.ixneren.reader.support;

public class SendVipEvent {
    public int count;

    public SendVipEvent(int count) {
        this.count = count;
    }
}
