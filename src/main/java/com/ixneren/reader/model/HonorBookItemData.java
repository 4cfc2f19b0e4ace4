/*
 * Plain holder; image is an int, not a URL string.
 */
package com.ixneren.reader.model;

/**
 * 书荣誉榜的一格：某种红包收到的个数
 */
public class HonorBookItemData {
    public String name;
    public int numbers;
    public int image;
}
