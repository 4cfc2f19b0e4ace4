/*
 * Single, eagerly created holder with public mutable fields. Every caller of getInstance reads and
 * overwrites the same values.
 */
package com.ixneren.reader.view.search.filter;

/**
 * 包月筛选菜单最近一次的选择（第几个菜单、显示的文字），菜单标题据此更新
 */
public class DropMenuSelection {

    private static final DropMenuSelection INSTANCE = new DropMenuSelection();

    public int position;
    public String selectedText;
    public String lastSelected;
    public String parentText;
    public String childText;
    public String gridText;

    public static DropMenuSelection getInstance() {
        return INSTANCE;
    }
}
