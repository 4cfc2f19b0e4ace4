/*
 * Mutable event whose fields are assigned directly; child_node stays null unless a category list
 * is set.
 */
package com.ixneren.reader.support;

import com.ixneren.reader.model.MonthPaymentBookStoreData;

import java.util.List;

/**
 * 包月书库“查看更多”：栏目的筛选条件（key=value）和可选的分类
 */
public class MonthPaymentCategoryIdEvent {
    public String key;
    public String value;
    public List<MonthPaymentBookStoreData.ChildNode> child_node;
}
