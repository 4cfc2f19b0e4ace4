/*
 * Mutable event with a key, a site number and a list of second-level categories, all assigned
 * directly.
 */
package com.ixneren.reader.support;

import com.ixneren.reader.model.CategoryList;

import java.util.List;

public class GetCategoryIdEvent {
    public String key;
    public int site;
    public List<CategoryList.CategoryTwoLevel> child_node;
}
