/*
 * Does not extend BaseBean; vip is kept as a string, not a number.
 */
package com.ixneren.reader.model;

/**
 * 详情与目录共有的书籍字段，子类不得重复这些字段名
 */
public class BookBaseInfo {
	public String book_name;
	public String author_name;
	public String category_name_1;
	public String category_name_2;
	public String vip;
}
