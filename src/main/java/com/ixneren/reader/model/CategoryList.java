/*
 * Three levels nest here: channel groups in data, categories in each group's child_node, and
 * second-level categories in each category's child_node.
 */
package com.ixneren.reader.model;

import java.io.Serializable;
import java.util.List;

/**
 * 书库分类：按频道分组的一级分类及其二级分类
 */
public class CategoryList extends BaseBean {

    public int total_book;
    public int week_book;
    public List<DataItem> data;

    public static class DataItem {
        public String name;
        public List<Category> child_node;
    }

    public static class Category {
        public int id;
        public String name;
        public String icon;
        public int total_book;
        public int site;
        public List<CategoryTwoLevel> child_node;
    }

    /**
     * Only this innermost level implements Serializable.
     */
    public static class CategoryTwoLevel implements Serializable {
        public int id;
        public String name;
    }
}
