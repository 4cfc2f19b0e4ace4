package com.ixneren.reader.model;

/**
 * 取消置顶的结果
 */
public class BookShelfZhidingResult extends BaseBean {
}
