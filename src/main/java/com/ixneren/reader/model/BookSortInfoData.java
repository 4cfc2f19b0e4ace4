/*
 * Plain holder, not a BaseBean; lists starts as an empty ArrayList, so it stays non-null unless
 * the JSON explicitly sets it to null.
 */
package com.ixneren.reader.model;

import java.util.ArrayList;

/**
 * 偏好设置页的一组分类（男生或女生），读自assets/booktype.json；width、height为圆点坐标所在画布的大小
 */
public class BookSortInfoData {
    public String type;
    public int typeId;
    public int width;
    public int height;
    public ArrayList<Data> lists = new ArrayList<>();

    public static class Data {
        public int posId;
        public int id;
        public int centerX;
        public int centerY;
        public int radius;
        public String typeName;
        public String typenameen;
        public String image;
        public boolean isSelected;
    }
}
