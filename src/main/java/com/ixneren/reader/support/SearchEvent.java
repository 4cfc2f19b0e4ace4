/*
 * Event carrying a key string, assigned directly after construction.
 */
package com.ixneren.reader.support;

public class SearchEvent {
    public String key;
}
