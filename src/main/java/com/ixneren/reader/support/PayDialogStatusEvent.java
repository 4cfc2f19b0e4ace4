/*
 * Event pairing an int payType with an activity name, both set once in the constructor.
 */
package com.ixneren.reader.support;

public class PayDialogStatusEvent {
    public int payType;
    public String activityName;

    public PayDialogStatusEvent(int payType, String activityName) {
        this.payType = payType;
        this.activityName = activityName;
    }
}
