/*
 * Single, eagerly created holder whose public fields are set and read directly. They stay shared
 * by every caller until overwritten.
 */
package com.ixneren.reader.view.search.entity;

/**
 * 书库筛选菜单最近一次的选择（第几个菜单、显示的文字），菜单标题据此更新
 */
public class CategoryTypeSelection {

    private static final CategoryTypeSelection INSTANCE = new CategoryTypeSelection();

    public int position;
    public String text;
    public String value;
    public String leftText;
    public String rightText;
    public String gridText;

    public static CategoryTypeSelection getInstance() {
        return INSTANCE;
    }
}
