/*
 * A page of comments as a top-level array; Marks holds the poster's avatar, nickname and level and
 * is also reused by CommentDetail.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 书评区的一页书评
 */
public class CommentAreaData extends BaseBean {

	public List<Comment> data;

	public class Comment {
		public long id;
		public long book_id;
		public int platform_id;
		public Marks marks;
		public String summary;
		public long created_at;
		public int reply_count;
		public String deviceInfo;
	}

	public class Marks {
		public String avatar;
		public String nick_name;
		public String level;
	}
}
