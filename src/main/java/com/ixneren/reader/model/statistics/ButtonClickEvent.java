/*
 * Statistics event naming a page and one of its buttons; both values are fixed when the event is
 * built.
 */
package com.ixneren.reader.model.statistics;

/**
 * ButtonClick 统计事件：哪个页面的哪个按钮
 */
public class ButtonClickEvent {

    public String pageName;
    public String buttonName;

    public ButtonClickEvent(String pageName, String buttonName) {
        this.pageName = pageName;
        this.buttonName = buttonName;
    }
}
