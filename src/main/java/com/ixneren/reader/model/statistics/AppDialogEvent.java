/*
 * Statistics event for a home-page dialog; it has no constructor, so each field is assigned
 * directly.
 */
package com.ixneren.reader.model.statistics;

/**
 * 首页弹框的统计事件：哪个弹框（id、标题、来自哪个tab）显示、点击或关闭
 */
public class AppDialogEvent {

    public String Channel;
    public int dialogId;
    public String title;
    public String fromDialog;
    public String dialogButtonName;
}
