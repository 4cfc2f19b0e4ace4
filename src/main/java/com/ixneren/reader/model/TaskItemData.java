package com.ixneren.reader.model;

/**
 * 一个任务，state "0"未完成 "1"未领取 "2"已领取
 */
public class TaskItemData {
    public String key;
    public String title;
    public String text;
    public String state;
}
