/*
 * An author's books as a flat list; Book is declared as a non-static inner class of the response.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 作者的全部作品
 */
public class AuthorBooksData extends BaseBean {

	public List<Book> books;

	public class Book {
		public long bid;
		public String title;
		public String intro;
		public String author;
		public String catel2name;
		public String catel3name;
	}
}
