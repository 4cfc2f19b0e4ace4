/*
 * One ranking page as a top-level array; each Book adds week_value and fans_title to the usual
 * book fields.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 排行榜的一页书籍
 */
public class RankingList extends BaseBean {

	public List<Book> data;

	public class Book {
		public long book_id;
		public String book_name;
		public String author_name;
		public String cover;
		public String intro;
		public String category_name_2;
		public int week_value;
		public int fans_title;
	}
}
