/*
 * Event with one isLogout flag, which stays false unless it is set after construction.
 */
package com.ixneren.reader.support;

public class RefreshUserIconEvent {
    public boolean isLogout;
}
