/*
 * Serializable holder, not a BaseBean; it collects content, style, prices, count, time and the
 * target book or author before sending.
 */
package com.ixneren.reader.model;

import java.io.Serializable;

/**
 * 发布喇叭时逐步填写的内容，价格单位分
 */
public class HornSendBean implements Serializable {
    public String content;
    public String style_id;
    public String role;
    public int hornPrice;
    public String hornBgUrl;
    public int skinPrice;
    public int hornCount;
    public String horn_time;
    public int horn_user_id;
    public int author_id;
    public String author_name;
    public String book_name;
    public long book_id;
    public int horn_target;
}
