package com.ixneren.reader.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared. Adding or removing fields changes the computed value, and
 * previously serialized instances then fail to deserialize.
 */
public class PushBean implements Serializable{
    public int id; // 推送Id
    public int type; // 消息类型
    public int pushType; // 推送类型id
    public String title; // 消息标题
    public String msg; // 消息内容
    // 跳转路径
    public int msgType; // 跳转类型
    public String group; // 分组
    public String content; // 基础内容数据
}
