package com.ixneren.reader.support;

/**
 * 书架需要重新加载
 */
public class RefreshBookshelfEvent {

    public String type;

    public RefreshBookshelfEvent(String type) {
        this.type = type;
    }
}
