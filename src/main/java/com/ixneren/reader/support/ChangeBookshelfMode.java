/*
 * Event carrying one int mode value, set in the constructor.
 */
package com.ixneren.reader.support;

public class ChangeBookshelfMode {
    public int mode;

    public ChangeBookshelfMode(int mode) {
        this.mode = mode;
    }
}
