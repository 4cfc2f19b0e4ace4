/*
 * Setter-and-getter holder for one incoming danmaku. DanmakuHelper reads its text, style,
 * hornTarget, bookId, authorId and url through the getters and copies them into a DanmakuModel.
 */
package com.ixneren.reader.danmaku.model.roomModel;

/**
 * 一条弹幕的数据（来自喇叭）
 */
public class DanmakuEntity {

    private int type;
    private String uid;
    private String hornTarget;
    private String bookId;
    private String authorId;
    private String text;
    private String publishedAt;
    private String styleId;
    private String url;
    /**
     * DanmakuHelper colors the pill from this string: null or empty gives dark gray; anything else
     * goes to Color.parseColor, which throws on text it cannot parse.
     */
    private String style;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 点击后的去向："1"书籍、"2"作者、"3"网页
     */
    public String getHornTarget() {
        return hornTarget;
    }

    public void setHornTarget(String hornTarget) {
        this.hornTarget = hornTarget;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * DanMuView measures and draws this text as is, and its measured length sets the pill's width.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 弹幕底色，如"#f36421"
     */
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
