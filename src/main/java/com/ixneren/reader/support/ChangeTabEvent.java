package com.ixneren.reader.support;

/**
 * 切换到书城页，secondIndex为页内的子页
 */
public class ChangeTabEvent {

    public int secondIndex;

    public ChangeTabEvent(int secondIndex) {
        this.secondIndex = secondIndex;
    }
}
