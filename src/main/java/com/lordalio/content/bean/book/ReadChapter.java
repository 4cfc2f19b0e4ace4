/*
 * Serializable bean for one catalog entry: owning book, chapter id and name, price and the ids of
 * the neighbouring chapters. It only stores values and has no checks. Being Serializable, it can
 * be put in an Intent extra or a Bundle.
 */
package com.lordalio.content.bean.book;

import java.io.Serializable;

/**
 * 目录中的一章：所属书籍、名称、价格和前后章节
 */
public class ReadChapter implements Serializable {

    private String bookId;
    /**
     * Held as a String, while preId and nextId are longs.
     */
    private String chapterId;
    private String chapterName;
    /**
     * Stored as given; the unit is not fixed here.
     */
    private int price;
    /**
     * 0 means there is no previous chapter.
     */
    private long preId;
    /**
     * 0 means there is no next chapter.
     */
    private long nextId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * 上一章id，0表示没有
     */
    public long getPreId() {
        return preId;
    }

    public void setPreId(long preId) {
        this.preId = preId;
    }

    /**
     * 下一章id，0表示没有
     */
    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }
}
