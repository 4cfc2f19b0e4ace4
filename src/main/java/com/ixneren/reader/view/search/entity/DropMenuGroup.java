/*
 * Plain data holder: desc is the left-column label, rightItems its child entries.
 */
package com.ixneren.reader.view.search.entity;

import java.util.List;

/**
 * 双列筛选菜单左侧的一项及其右侧的子项
 */
public class DropMenuGroup {
    public String desc;
    public List<String> rightItems;
}
