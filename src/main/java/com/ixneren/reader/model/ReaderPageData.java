/*
 * Reader page response with four top-level parts; its fields use camel-case and lowercase names
 * such as shelfList and createtime, unlike the snake_case models elsewhere.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 读者个人主页：资料、书架、交互记录和回复
 */
public class ReaderPageData extends BaseBean {

	public User user;
	public List<Shelf> shelfList;
	public List<Content> interList;
	public List<Comment> replyList;

	public static class User {
		public String icon;
		public String nickname;
	}

	public static class Shelf {
		public long bid;
		public String bookName;
		public String bookCover;
		public String author;
	}

	public static class Content {
		public long bid;
		public String bookName;
		public String pic;
		public String message;
		public String createTime;
	}

	/**
	 * A reply embeds its own User and keeps commentid as a string.
	 */
	public static class Comment {
		public long bid;
		public String commentid;
		public User user;
		public String content;
		public String source;
		public String contextContent;
		public String createtime;
	}
}
