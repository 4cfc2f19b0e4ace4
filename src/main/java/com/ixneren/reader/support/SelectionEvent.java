/*
 * Event with sort and distillate strings, both null until they are assigned.
 */
package com.ixneren.reader.support;

public class SelectionEvent {
    public String sort;
    public String distillate;
}
