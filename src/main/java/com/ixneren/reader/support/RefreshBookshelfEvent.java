/*
 * Event with a msg string; BookDetailActivity posts it with an empty string after each shelf
 * change.
 */
package com.ixneren.reader.support;

public class RefreshBookshelfEvent {
    public String msg;

    public RefreshBookshelfEvent(String msg) {
        this.msg = msg;
    }
}
