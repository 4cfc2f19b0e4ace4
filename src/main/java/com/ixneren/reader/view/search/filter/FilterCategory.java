/*
 * Plain data holder: desc is the left-column label, childList its children.
 */
package com.ixneren.reader.view.search.filter;

import java.util.List;

/**
 * 双列筛选的一项：左列的文字和右列的子项
 */
public class FilterCategory {
    public String desc;
    public List<String> childList;
}
