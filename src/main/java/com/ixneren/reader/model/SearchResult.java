/*
 * Search response: an int full_match beside the list of books.
 */
package com.ixneren.reader.model;

import java.util.List;

public class SearchResult extends BaseBean {

	public int full_match;
	public List<Book> data;

	/**
	 * One hit. book_id and author_id are long here, while several other models use int, so keep
	 * them long when copying values across.
	 */
	public class Book {

		public long book_id;
		public String book_name;
		public int site;
		public String cover;
		public int category_1;
		public int category_2;
		public int word_count;
		public long last_update_chapter_id;
		public String last_update_chapter_name;
		public long last_update_chapter_date;
		public String category_name_1;
		public String category_name_2;
		public String keyword;
		public String intro;
		public String book_status;
		public String chapter_vip;
		public String author_name;
		public int is_sign;
		public long author_id;

	}
}
