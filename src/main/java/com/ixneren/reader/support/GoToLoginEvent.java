/*
 * Event carrying a phone number and a password string, both fixed at construction.
 */
package com.ixneren.reader.support;

public class GoToLoginEvent {
    public String phoneNum;
    public String pswd;

    public GoToLoginEvent(String phoneNum, String pswd) {
        this.phoneNum = phoneNum;
        this.pswd = pswd;
    }
}
