/*
 * Event carrying an other-pay type, a dialog type and an activity name; all three are set together
 * by setOtherPayType and read through getters, and otherPayType is also a public field.
 */
package com.ixneren.reader.support;

public class OtherPayTypeDialogEvent {
    public int otherPayType;
    private int dialogType;
    private String activity_name;

    public int getOtherPayType() {
        return otherPayType;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setOtherPayType(int otherPayType, int dialogType, String activity_name) {
        this.otherPayType = otherPayType;
        this.dialogType = dialogType;
        this.activity_name = activity_name;
    }
}
