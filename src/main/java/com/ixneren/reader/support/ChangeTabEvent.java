/*
 * Event carrying a secondIndex int, set in the constructor with no range check.
 */
package com.ixneren.reader.support;

public class ChangeTabEvent {
    public int secondIndex;

    public ChangeTabEvent(int secondIndex) {
        this.secondIndex = secondIndex;
    }
}
