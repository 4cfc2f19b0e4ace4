/*
 * Event whose only data is a canceled flag, fixed at construction and read through getCanceled.
 */
package com.ixneren.reader.support;

public class HornSendSuccessEvent {
    private boolean canceled;

    public HornSendSuccessEvent(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean getCanceled() {
        return canceled;
    }
}
