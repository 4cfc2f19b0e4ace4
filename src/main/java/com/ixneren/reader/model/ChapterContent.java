package com.ixneren.reader.model;

/**
 * One chapter from getChapterContent. content is the text as Base64 of its AES bytes; free is 1
 * when the whole chapter came, 0 when only the preview of a locked chapter did.
 */
public class ChapterContent extends BaseBean {

	public DataBean data;

	public class DataBean {
		public long id;
		public long book_id;
		public int free;
		public String content;
	}
}
